/*
 * Gives a Fragment the dp, sp, pixel-to-unit and dimension-resource helpers of ContextDimensions
 * by forwarding each call with the host activity. requireActivity throws IllegalStateException
 * when the fragment is not attached, so call these only while it is attached.
 */
package unnamed

import androidx.fragment.app.Fragment

fun Fragment.dip(value: Int): Int {
    return ContextDimensions.dip(requireActivity(), value)
}

fun Fragment.dip(value: Float): Int {
    return ContextDimensions.dip(requireActivity(), value)
}

fun Fragment.sp(value: Int): Int {
    return ContextDimensions.sp(requireActivity(), value)
}

fun Fragment.sp(value: Float): Int {
    return ContextDimensions.sp(requireActivity(), value)
}

fun Fragment.px2dip(pxValue: Int): Float {
    return ContextDimensions.px2dip(requireActivity(), pxValue)
}

fun Fragment.px2sp(pxValue: Int): Float {
    return ContextDimensions.px2sp(requireActivity(), pxValue)
}

fun Fragment.dimen(id: Int): Int {
    return ContextDimensions.dimen(requireActivity(),id)
}
