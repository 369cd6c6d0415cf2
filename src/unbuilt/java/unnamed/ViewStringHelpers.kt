/*
 * Small one-call helpers that build strings, create and size Android views, fill maps and sparse
 * arrays, and forward values to loggers, reporters and library calls. Helpers that take a caller's
 * StringBuilder append to it in place and return a snapshot string, so the builder still holds the
 * added text afterwards. Others return a builder so more can be chained. No helper keeps state of
 * its own between calls.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorretec.utils.PlateMmkvUtils
import com.lorretec.utils.PlateStringUtils
import com.app.binding.BindingBuilder
import com.app.callback.SetupCallback
import com.app.config.SetupConfig
import com.app.core.AppContext
import com.app.display.DisplayUtils
import com.app.entry.TypedEntry
import com.app.options.SetupOptions
import com.app.report.ErrorReporter
import com.app.setup.ContextRegistry
import com.app.setup.SetupRegistry
import com.app.setup.SetupTarget
import com.app.trace.Tracer
import com.byazt.ql.RecyclerView
import com.bytedance.msdk.adapter.baidu.base.utils.MediationApiLog
import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo
import com.umeng.commonsdk.debug.UMLogUtils
import java.io.File
import java.util.Collections
import org.json.JSONObject

/**
 * Calls ld0.noImpl() and then returns, rather than throws, a new KotlinNothingValueException, so
 * throwing is left to the caller.
 */
fun throwNoImpl(): KotlinNothingValueException {
    ld0.noImpl()
    return KotlinNothingValueException()
}

/**
 * Appends whatever makeUrl produces for url; the returned string is the builder's whole content,
 * not just the new part.
 */
fun appendUrl(url: String, builder: StringBuilder): String {
    builder.append(UMLogUtils.makeUrl(url))
    return builder.toString()
}

fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
    return first + second + third + fourth + fifth
}

fun appendViewLabel(view: RecyclerView, builder: StringBuilder): String {
    builder.append(view.ta())
    return builder.toString()
}

/**
 * Resolves resId to a string, uses that string as the key for a stored-string lookup, and returns
 * whether the stored value passes isNotEmpty.
 */
fun hasStoredString(resId: Int): Boolean {
    return PlateStringUtils.isNotEmpty(PlateMmkvUtils.getString(PlateStringUtils.getString(resId)))
}

/**
 * Replaces the view's layout params with new FrameLayout ones, so any margins set earlier are
 * lost.
 */
fun applyFrameParams(view: View, name: String, width: Int, height: Int, gravity: Int) {
    view.setLayoutParams(FrameLayout.LayoutParams(width, height, gravity))
}

/**
 * Returns the builder rather than a string so callers can keep appending; ("w", 3, "h", 4, "")
 * gives w3h4.
 */
fun buildMixedString(first: String, number: Int, second: String, number2: Int, third: String): StringBuilder {
    return StringBuilder().append(first).append(number).append(second).append(number2).append(third)
}

/**
 * Ints are converted with toString, so ("a", 1, "b", -2) yields a1b-2.
 */
fun joinNumbered(first: String, number: Int, second: String, number2: Int): String {
    return first + number + second + number2
}

fun appendWithChar(builder: StringBuilder, text: String, c: Char): String {
    builder.append(text)
    builder.append(c)
    return builder.toString()
}

/**
 * Sets only the id; no layout params are attached, so a parent applies its default params when the
 * layout is added.
 */
fun createLinearLayout(context: Context, id: Int): LinearLayout {
    val layout = LinearLayout(context)
    layout.setId(id)
    return layout
}

/**
 * A Boolean appends as the text true or false, so (sb, true, ';') adds true;.
 */
fun appendBoolWithChar(builder: StringBuilder, flag: Boolean, c: Char): String {
    builder.append(flag)
    builder.append(c)
    return builder.toString()
}

/**
 * Entries are inserted in the source map's iteration order; keys and values are the same objects,
 * not clones.
 */
fun copyToLinkedMap(source: Map<*, *>): LinkedHashMap<Any?, Any?> {
    val map = LinkedHashMap<Any?, Any?>()
    map.putAll(source)
    return map
}

/**
 * A Throwable without a message appends the text null.
 */
fun appendErrorMessage(e: Throwable, builder: StringBuilder): String {
    builder.append(e.message)
    return builder.toString()
}

/**
 * Both ends are included, so (2, 4) yields 2, 3, 4; when from is greater than to, the iterator is
 * empty.
 */
fun intRangeIterator(from: Int, to: Int): IntIterator {
    return IntRange(from, to).iterator()
}

/**
 * With a view id as anchor the rule refers to that view; rules that take no subject use
 * RelativeLayout.TRUE as the anchor.
 */
fun createRelativeParams(width: Int, height: Int, verb: Int, anchor: Int): RelativeLayout.LayoutParams {
    val params = RelativeLayout.LayoutParams(width, height)
    params.addRule(verb, anchor)
    return params
}

/**
 * Passes Ωπππα's result for the manager's context and the theme to function, and returns whatever
 * function returns.
 */
fun ps0.invokeOnContextView(manager: ViewManager, theme: Int, function: (Any?) -> Any?): Any? {
    return function(Ωπππα(getContext(manager), theme))
}

fun logMap(message: String, map: Map<*, *>) {
    LogHelper.log(message + map)
}

fun buildStringIntJoin(first: String, number: Int, second: String): String {
    return StringBuilder(first).append(number).append(second).toString()
}

fun concatStringInt(text: String, number: Int): String {
    return text + number
}

fun createImageView(context: Context, id: Int): ImageView {
    val view = ImageView(context)
    view.setId(id)
    return view
}

/**
 * Logs message followed by number, then returns result boxed as Int?; the returned value is never
 * null.
 */
fun logAndReturn(message: String, number: Int, result: Int): Int? {
    LogHelper.log(message + number)
    return result
}

/**
 * The File is appended through its toString, which is the path as given, not the absolute path.
 */
fun appendFilePath(prefix: String, file: File, suffix: String): String {
    return StringBuilder(prefix).append(file).append(suffix).toString()
}

fun queryBaiduSdk(key: String): Any? {
    return com.baidu.mobads.sdk.internal.c.a().a(key).a()
}

/**
 * An index outside 0 until length throws before function is called.
 */
fun invokeOnCharAt(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? {
    return function(sequence[index])
}

/**
 * Reads the signed short as unsigned over the same storage, so -1 reaches function as 65535.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnUShortAt(values: ShortArray, index: Int, function: (UShort) -> Any?): Any? {
    return function(values.asUShortArray()[index])
}

fun concatToBuilder(first: String, second: String, third: String): StringBuilder {
    return StringBuilder(first).append(second).append(third)
}

fun concatStrings(first: String, second: String): String {
    return first + second
}

fun concatStringLong(text: String, number: Long): String {
    return text + number
}

/**
 * Reinterprets the bits, so -1 in the array arrives as 4294967295.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnUIntAt(values: IntArray, index: Int, function: (UInt) -> Any?): Any? {
    return function(values.asUIntArray()[index])
}

/**
 * parseColor accepts #RRGGBB, #AARRGGBB and some color names and throws IllegalArgumentException
 * otherwise, after ellipsize and max lines are already set; textSizeUnit is a TypedValue unit
 * constant.
 */
fun styleTextView(
    view: TextView,
    truncateAt: TextUtils.TruncateAt,
    maxLines: Int,
    colorText: String,
    textSizeUnit: Int,
    textSize: Float
) {
    view.setEllipsize(truncateAt)
    view.setMaxLines(maxLines)
    view.setTextColor(Color.parseColor(colorText))
    view.setTextSize(textSizeUnit, textSize)
}

/**
 * Replaces any value already stored under key; the returned list is the same object held in the
 * map, so adding to it updates that entry.
 */
fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map.put(key, list)
    return list
}

fun appendExceptionLabel(view: androidx.recyclerview.widget.RecyclerView, builder: StringBuilder): String {
    builder.append(view.exceptionLabel())
    return builder.toString()
}

/**
 * Negative codes print in two's complement: 255 gives ff and -1 gives ffffffff. The full builder
 * text is logged under tag before fC produces the result.
 */
fun appendHexAndLog(code: Int, builder: StringBuilder, tag: String, value: Int): Boolean {
    builder.append(Integer.toHexString(code))
    com.kwad.sdk.core.d.c.d(tag, builder.toString())
    return com.kwad.sdk.o.i.fC(value)
}

/**
 * toUInt reinterprets the bits, so a negative value subtracts with wraparound: 5u plus -1 gives
 * 4u, and 0u plus -1 gives 4294967295u.
 */
fun addUInt(ui: UInt, value: Int): UInt {
    return ui + value.toUInt()
}

fun logBoolMessage(message: String, flag: Boolean, tag: String) {
    com.kwad.sdk.core.d.c.d(tag, message + flag)
}

fun appendLongWithSuffix(builder: StringBuilder, value: Long, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun logInfoConcat(first: String, flag: Boolean, second: String, third: String) {
    MediationApiLog.i(first + flag + second + third)
}

/**
 * SparseArray.put replaces an existing key, so when key1 equals key2 only type remains.
 */
fun putClassInArray(value: Int, array: SparseArray<Any?>, key1: Int, key2: Int, type: Class<*>) {
    array.put(key1, value)
    array.put(key2, type)
}

fun newBuilderConcat(first: String, second: String): StringBuilder {
    return StringBuilder(first).append(second)
}

/**
 * The message, or null when there is none, stays in the caller's builder, and the whole builder
 * text is reported under tag.
 */
fun reportErrorMessage(e: Throwable, builder: StringBuilder, tag: String) {
    builder.append(e.message)
    ErrorReporter.report(tag, builder.toString())
}

fun buildStringLong(first: String, number: Long, second: String): StringBuilder {
    return StringBuilder().append(first).append(number).append(second)
}

fun createRelativeLayout(context: Context, id: Int): RelativeLayout {
    val layout = RelativeLayout(context)
    layout.setId(id)
    return layout
}

/**
 * Order matters: function edits the new params before they are set on the view, so its changes
 * take effect and may override width and height.
 */
fun applyFrameParamsWith(view: View, name: String, function: FrameLayout.LayoutParams.() -> Unit, tag: String, width: Int, height: Int) {
    val params = FrameLayout.LayoutParams(width, height)
    function.invoke(params)
    view.setLayoutParams(params)
}

fun buildStringIntStr(first: String, number: Int, second: String): StringBuilder {
    return StringBuilder(first).append(number).append(second)
}

fun joinThree(first: String, second: String, third: String): String {
    return StringBuilder(first).append(second).append(third).toString()
}

fun newBuilderPair(first: String, second: String): StringBuilder {
    return StringBuilder().append(first).append(second)
}

fun joinTwo(first: String, second: String): String {
    return StringBuilder(first).append(second).toString()
}

fun joinWithInt(first: String, second: String, number: Int): String {
    return first + second + number
}

fun isTypeEqual(info: TypedEntry, type: String): Boolean {
    return TextUtils.equals(info.getEntry().getType(), type)
}

/**
 * Returns only a fresh iterator over iterable; no element is consumed yet.
 */
fun iterateIterable(iterable: Iterable<Any?>, name: String, function: Any?.() -> Unit, tag: String): Iterator<Any?> {
    return iterable.iterator()
}

/**
 * Registers with SetupRegistry first and then with ContextRegistry using the context from
 * AppContext, so if the first call throws, the second does not run.
 */
fun initAdRegistrations(
    first: SetupTarget,
    second: SetupConfig,
    third: SetupOptions,
    fourth: SetupCallback,
    firstMap: HashMap<Any?, Any?>,
    fifth: SetupTarget,
    secondMap: HashMap<Any?, Any?>
) {
    SetupRegistry.register(first, second, third, fourth, firstMap)
    ContextRegistry.register(AppContext.getContext(), fifth, secondMap)
}

/**
 * Sets the id on view but returns params that are not yet attached; the caller must pass them to
 * setLayoutParams or addView.
 */
fun createLinearParams(view: TextView, id: Int, width: Int, height: Int): LinearLayout.LayoutParams {
    view.setId(id)
    return LinearLayout.LayoutParams(width, height)
}

fun logConcat(first: String, second: String, tag: String) {
    com.kwad.sdk.core.d.c.d(tag, first + second)
}

fun putIntsInArray(value: Int, array: SparseArray<Any?>, key1: Int, value1: Int, key2: Int) {
    array.put(key1, value)
    array.put(key2, value1)
}

/**
 * Puts run in the order key1, key2, key3, so when keys repeat the later value wins.
 */
fun putMixedArray(
    value: Int,
    array: SparseArray<Any?>,
    key1: Int,
    key2: Int,
    type: Class<*>,
    value2: Int,
    key3: Int
) {
    array.put(key1, value)
    array.put(key2, type)
    array.put(key3, value2)
}

fun iterateSequence(sequence: Sequence<Any?>, name: String, function: Any?.() -> Unit, tag: String): Iterator<Any?> {
    return sequence.iterator()
}

/**
 * The fragment is rendered through its toString.
 */
fun concatFragment(first: String, fragment: Fragment, second: String): String {
    return first + fragment + second
}

fun buildStringIntSuffix(first: String, number: Int, second: String): StringBuilder {
    return StringBuilder().append(first).append(number).append(second)
}

/**
 * Appends the runtime class name of the boxed number, for example java.lang.Integer for an Int or
 * java.lang.Double for a Double.
 */
fun appendClassName(number: Number, builder: StringBuilder, suffix: String): String {
    builder.append(number.javaClass.name)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Same order as applyFrameParamsWith, except gravity is set at construction, where function may
 * still change it.
 */
fun applyFrameParamsInit(
    view: View,
    name: String,
    function: FrameLayout.LayoutParams.() -> Unit,
    tag: String,
    width: Int,
    height: Int,
    gravity: Int
) {
    val params = FrameLayout.LayoutParams(width, height, gravity)
    function.invoke(params)
    view.setLayoutParams(params)
}

/**
 * The builder keeps text after the trace call.
 */
fun reportTagged(builder: StringBuilder, text: String, tag: String) {
    builder.append(text)
    Tracer.trace(tag, builder.toString())
}

/**
 * Returns whatever setStatus returns on a new info object.
 */
fun createMonitorInfo(status: Int): SplashMonitorInfo {
    return SplashMonitorInfo().setStatus(status)
}

fun concatThree(first: String, second: String, third: String): String {
    return first + second + third
}

fun putStringInArray(value: Int, array: SparseArray<Any?>, key1: Int, key2: Int, text: String) {
    array.put(key1, value)
    array.put(key2, text)
}

fun newMapEntry(key: String, value: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map.put(key, value)
    return map
}

fun appendCharSeparated(builder: StringBuilder, text: String, c: Char, second: String) {
    builder.append(text)
    builder.append(c)
    builder.append(second)
}

/**
 * Applies id, then type, then builds and returns the finished SparseArray; queryRouterClass below
 * stops before build.
 */
fun queryRouter(id: Int, type: Class<*>): SparseArray<Any?> {
    return BindingBuilder.create().withId(id).withType(type).build()
}

fun newBuilderJoin(first: String, second: String, third: String): StringBuilder {
    return StringBuilder().append(first).append(second).append(third)
}

fun appendIntChar(builder: StringBuilder, number: Int, c: Char): String {
    builder.append(number)
    builder.append(c)
    return builder.toString()
}

/**
 * Reinterprets the bits, so -1 arrives as 18446744073709551615.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnULongAt(values: LongArray, index: Int, function: (ULong) -> Any?): Any? {
    return function(values.asULongArray()[index])
}

/**
 * Single calls lock the map, but iterating it or its views requires the caller to synchronize on
 * the returned map.
 */
fun newSynchronizedMap(): Map<Any?, Any?> {
    return Collections.synchronizedMap(HashMap<Any?, Any?>())
}

/**
 * Scales the difference of the first two values and adds an offset: (10, 4, 0.5, 1) gives (10 - 4)
 * * 0.5 + 1 = 4.
 */
fun lerpScaled(f1: Float, f2: Float, f3: Float, f4: Float): Float {
    return (f1 - f2) * f3 + f4
}

fun appendCharsPair(builder: StringBuilder, text: String, c1: Char, c2: Char): String {
    builder.append(text)
    builder.append(c1)
    builder.append(c2)
    return builder.toString()
}

/**
 * parseColor throws IllegalArgumentException on unrecognised text before the color changes; the
 * returned value is size converted by dpToPx and does not depend on the drawable.
 */
fun applyDrawableColor(colorText: String, drawable: GradientDrawable, context: Context, size: Float): Int {
    drawable.setColor(Color.parseColor(colorText))
    return DisplayUtils.dpToPx(context, size)
}

/**
 * Bytes are reinterpreted, so -1 arrives as 255 and -128 as 128.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnUByteAt(values: ByteArray, index: Int, function: (UByte) -> Any?): Any? {
    return function(values.asUByteArray()[index])
}

fun createTextView(context: Context, id: Int): TextView {
    val view = TextView(context)
    view.setId(id)
    return view
}

/**
 * A relative path resolves against the process working directory.
 */
fun fileExists(path: String): Boolean {
    return File(path).exists()
}

fun buildLongSandwich(first: String, number: Long, second: String): StringBuilder {
    return StringBuilder(first).append(number).append(second)
}

fun concatFiveBuilder(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
}

fun logConcatTwo(first: String, second: String) {
    LogHelper.log(first + second)
}

fun newBuilderWith(text: String): StringBuilder {
    return StringBuilder().append(text)
}

fun applyFrameSize(view: View, name: String, width: Int, height: Int) {
    view.setLayoutParams(FrameLayout.LayoutParams(width, height))
}

fun buildStringInt(text: String, number: Int): String {
    return StringBuilder(text).append(number).toString()
}

fun appendTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun queryRouterClass(id: Int, type: Class<*>): BindingBuilder {
    return BindingBuilder.create().withId(id).withType(type)
}

/**
 * defaultText.toInt() runs before the lookup even when key exists, so non-numeric text throws
 * NumberFormatException; a stored value that cannot be read as a number falls back to that
 * default.
 */
fun optIntFromJson(defaultText: String, json: JSONObject, key: String): Int {
    return json.optInt(key, defaultText.toInt())
}

/**
 * A null flag logs as the text null.
 */
fun logBoxed(message: String, flag: Boolean?) {
    LogHelper.log(message + flag)
}

fun concatNumbered(first: String, number: Int, second: String): String {
    return first + number + second
}

/**
 * Returns only the length; the sequence is not walked.
 */
fun lengthOf(sequence: CharSequence, name: String, function: (Char) -> Unit, tag: String): Int {
    return sequence.length
}

/**
 * Replaces the key's value; in an insertion-ordered LinkedHashMap a replaced key keeps its
 * original position.
 */
fun putNewListLinked(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map.put(key, list)
    return list
}

/**
 * Pops saved states until count remain; count should come from an earlier save call, and a count
 * below 1 makes restoreToCount throw.
 */
fun restoreCanvas(first: Int, canvas: Canvas, count: Int, second: Int) {
    canvas.restoreToCount(count)
}

fun appendIntString(builder: StringBuilder, number: Int, text: String): String {
    builder.append(number)
    builder.append(text)
    return builder.toString()
}
