/*
 * Connects a StarVideoView to network requests made through VideoHandle and StarMineModel. Each
 * public method starts one reactive call and sends a successful result to a matching show method
 * on the view. Each failure goes through ErrorHandler to showError. Every subscription is passed
 * to addDisposable, and two are also bound to the view. Callbacks fetch the view again with
 * getView(), so they do nothing once it returns null.
 */
package com.renvarex.wukong.mvp.presenter

import api.StarMineModel
import api.VideoHandle
import app.error.ErrorHandler
import app.view2.StarVideoView
import com.renvarex.wukong.base.BasePresenter

class StarShopkeeperVideoPresenter : BasePresenter<StarVideoView>() {

    /**
     * Created on first use; the default lazy delegate is synchronized, so both handles are built
     * once per presenter.
     */
    private val handle: VideoHandle by lazy { VideoHandle() }
    private val starHandle: StarMineModel by lazy { StarMineModel() }

    /**
     * Shows and hides loading only when showLoading is true. A null data payload skips
     * showVideoPage without telling the view. On failure the requested page number goes back
     * through showVideoCount, for example showVideoCount(3) when page 3 fails. params["page"] must
     * hold an Int, or that cast throws.
     */
    fun loadPage(params: Map<String, Any>, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoading()
        }
        val disposable = handle.loadPage(params).subscribe({ r ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
                r.data?.let {
                    showVideoPage(it)
                }
            }
        }, { e ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
                showVideoCount(params["page"] as Int)
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Always shows loading, whatever the caller wants. r.data!! throws inside the success callback
     * when the payload is null, so showProductCount is never reached in that case.
     */
    fun loadPageNum(params: Map<String, Any>) {
        getView()?.showLoading()
        val disposable = handle.loadPageNum(params).subscribe({ r ->
            getView()?.apply {
                hideLoading()
                showProductCount(r.data!!.page_num)
            }
        }, { e ->
            getView()?.apply {
                hideLoading()
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Unlike loadPage, this hides loading on both paths even when showLoading is false. A null
     * payload throws through !! instead of being skipped. On failure, params["page"] must be an
     * Int for showVideoCount.
     */
    fun refreshPageList(params: Map<String, Any>, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoading()
        }
        val disposable = handle.refreshPageList(params).subscribe({ r ->
            getView()?.apply {
                hideLoading()
                showVideoPage(r.data!!)
            }
        }, { e ->
            getView()?.apply {
                hideLoading()
                showVideoCount(params["page"] as Int)
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Same flow as loadPageNum but uses the refresh request: loading is always shown, and a null
     * payload throws before showProductCount.
     */
    fun refreshPageNum(params: Map<String, Any>) {
        getView()?.showLoading()
        val disposable = handle.refreshPageNum(params).subscribe({ r ->
            getView()?.apply {
                hideLoading()
                showProductCount(r.data!!.page_num)
            }
        }, { e ->
            getView()?.apply {
                hideLoading()
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Loading is gated by showLoading on both paths, and a null payload is silently skipped.
     */
    fun loadVideoDetail(params: Map<String, Any>, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoading()
        }
        val disposable = handle.loadVideoDetail(params).subscribe({ r ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
                r.data?.let {
                    showVideoDetail(it)
                }
            }
        }, { e ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Never shows loading itself but hides it on both paths. When second is true, data.current is
     * shown; otherwise data.next is shown. The flag is passed on unchanged to showAddedProducts.
     */
    fun loadDailyProducts(second: Boolean) {
        val disposable = handle.loadDailyProducts().subscribe({ r ->
            getView()?.apply {
                hideLoading()
                r.data?.let { data ->
                    if (second) {
                        showAddedProducts(data.current, second)
                    } else {
                        showAddedProducts(data.next, second)
                    }
                }
            }
        }, { e ->
            getView()?.apply {
                hideLoading()
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        getView()?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * No loading indicator is touched. The caller's index is returned unchanged to
     * showDailyProduct with the result, and a null payload is skipped.
     */
    fun loadProductDaily(params: Map<String, Any>, index: Int) {
        val disposable = handle.loadProductDaily(params).subscribe({ r ->
            getView()?.apply {
                r.data?.let {
                    showDailyProduct(it, index)
                }
            }
        }, { e ->
            getView()?.apply {
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Loading is gated by showLoading on both paths. A null payload means showAddProductResult is
     * not called.
     */
    fun addProduct(params: Map<String, Any>, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoading()
        }
        val disposable = handle.addProduct(params).subscribe({ r ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
                r.data?.let {
                    showAddProductResult(it)
                }
            }
        }, { e ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    // Result and errors are ignored
    fun addVideo(params: Map<String, Any>) {
        val disposable = handle.addVideo(params).subscribe({ }, { })
        addDisposable(disposable)
    }

    /**
     * Uses starHandle, not handle. It hides loading without showing it first. r.data!! throws if
     * the member info payload is null.
     */
    fun loadStarMemberInfo(params: Map<String, Any>) {
        val disposable = starHandle.loadMemberInfo(params).subscribe({ r ->
            getView()?.apply {
                hideLoading()
                showMemberInfo(r.data!!)
            }
        }, { e ->
            getView()?.apply {
                hideLoading()
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        // Registered with the view as well as with addDisposable, just as in loadDailyProducts.
        getView()?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * The success value is never passed to the view; success only clears the optional loading
     * indicator, while failures are reported.
     */
    fun loadStatus(params: Map<String, Any>, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoading()
        }
        val disposable = handle.loadStatus(params).subscribe({ r ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
            }
        }, { e ->
            getView()?.apply {
                if (showLoading) {
                    hideLoading()
                }
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Same shape as refreshPageList: loading is hidden regardless of showLoading, data!! throws on
     * null, and failure requires params["page"] to be an Int.
     */
    fun loadPageResult(params: Map<String, Any>, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoading()
        }
        val disposable = handle.loadPageResult(params).subscribe({ r ->
            getView()?.apply {
                hideLoading()
                showVideoPage(r.data!!)
            }
        }, { e ->
            getView()?.apply {
                hideLoading()
                showVideoCount(params["page"] as Int)
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }

    /**
     * Identical handling to loadPageResult, only with the refresh request. The page number is
     * echoed back through showVideoCount on failure.
     */
    fun refreshPageResult(params: Map<String, Any>, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoading()
        }
        val disposable = handle.refreshPageResult(params).subscribe({ r ->
            getView()?.apply {
                hideLoading()
                showVideoPage(r.data!!)
            }
        }, { e ->
            getView()?.apply {
                hideLoading()
                showVideoCount(params["page"] as Int)
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            }
        })
        addDisposable(disposable)
    }
}
