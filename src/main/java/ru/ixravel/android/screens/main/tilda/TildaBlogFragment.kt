/*
 * Shows the blog's article list, driven by store state. onStart subscribes to the store on the
 * main thread, sets up the toolbar and bottom bar, and shows the loader; onStop disposes the
 * subscription. renderState builds the list adapter once previews arrive and then hides the
 * loader. It also clears any store error with ResetError before showing that error in a snackbar.
 * Tapping an article dispatches FetchTildaArticle with its URL and navigates to the article
 * screen.
 */
package ru.ixravel.android.screens.main.tilda

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.yayandroid.parallaxrecyclerview.ParallaxRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchTildaArticle
import ru.ixravel.android.redux.action.ResetError
import ru.ixravel.android.screens.Router
import ru.ixravel.android.utils.ViewUtils
import ru.ixravel.android.widgets.LoadingProgressBar

class TildaBlogFragment : Fragment() {
    /**
     * Assigned in onStart and disposed in onStop, so the fragment receives store updates only
     * while it is started.
     */
    private lateinit var stateSubscription: Disposable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tilda_blog, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Emissions are moved to the main thread because renderState changes views.
        stateSubscription = Store.stateObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    renderState(state)
                }

        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_actions)
        setupToolbar()
        setupBottomBar()

        // The loader is shown on every start and is hidden only by a state whose previews are
        // non-null.
        requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar).apply {
            visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        stateSubscription.dispose()
    }

    private fun setupToolbar() {
        ViewCompat.setElevation(requireView().findViewById(R.id.toolbar), ViewUtils.dpToPx(4).toFloat())
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_arrow)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            MainActivity.router.back()
        }
    }

    private fun setupBottomBar() {
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_actions)
        MainActivity.bottomNavigationViewController.showNumberOfProductsInCart()
    }

    private fun renderState(state: State) {
        state.tildaArticlePreviews?.let {
            val articlesRecyclerView: ParallaxRecyclerView = requireView().findViewById(R.id.articlesRecyclerView)
            // The adapter is created only while the list has none, so it keeps the preview list
            // from the first non-null state it saw.
            if (articlesRecyclerView.adapter == null) {
                requireView().findViewById<ParallaxRecyclerView>(R.id.articlesRecyclerView).apply {
                    setHasFixedSize(true)
                }

                requireView().findViewById<ParallaxRecyclerView>(R.id.articlesRecyclerView).apply {
                    // The click dispatches the fetch before navigating, so the article screen
                    // opens with its request already in the store.
                    adapter = TildaArticlesRecyclerAdapter(it) { tildaArticlePreview ->
                        Store.dispatch(FetchTildaArticle(tildaArticlePreview.articleUrl))
                        MainActivity.router.to(Router.Screen.TILDA_ARTICLE)
                                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                                .navigate()
                    }
                }
            }
            
            requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar).apply {
                visibility = View.GONE
            }
        }

        state.error?.let {
            // The error is reset first so the next emission of the same state does not show the
            // snackbar again.
            Store.dispatch(ResetError())
            // The snackbar is anchored to the bottom navigation so it appears above it rather than
            // covering it.
            view?.let { view -> Snackbar.make(view, it.message, Snackbar.LENGTH_SHORT).setAnchorView(R.id.bottom_navigation_view).show() }
        }
    }
}
