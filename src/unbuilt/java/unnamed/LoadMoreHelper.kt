/*
 * Holds load-more state for an adapter and calls a listener when a checked position lies within
 * the preload distance from the start. The caller controls the enabled flag and the loading flag.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

open class LoadMoreHelper(private val adapter: BaseQuickAdapter<*, *>) : LoadMoreCapable {

    private var loadMoreListener: LoadMoreListener? = null

    private var loadMoreEnabled = false

    private var loading = false

    private var preLoadNumber = 1

    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        this.loadMoreEnabled = loadMoreEnabled
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun getPreLoadNumber(): Int {
        return preLoadNumber
    }

    fun setPreLoadNumber(preLoadNumber: Int) {
        this.preLoadNumber = preLoadNumber
    }

    override fun setLoadMoreListener(loadMoreListener: LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
    }

    fun isLoadMoreEnabled(): Boolean = loadMoreEnabled

    fun isLoading(): Boolean = loading

    fun checkLoadMore(position: Int) {
        // With preLoadNumber 1, positions 0 and 1 trigger a load. checkLoadMore does not set
        // loading itself, so the caller must set it to stop repeated calls.
        if (loadMoreEnabled && !loading && position <= preLoadNumber) {
            loadMoreListener?.onLoadMore()
        }
    }
}
