/*
 * Shows one article from the Redux store as a native screen: a collapsing cover with title, then
 * one view per article component in a vertical list, with product carousels, photo pairs and
 * YouTube players. onStart wires the toolbar, app bar listener and store subscription, and every
 * emitted State goes through renderState, which builds the article through showArticle and shows
 * store errors as a Snackbar. showArticle calls one create* method for each component type and
 * adds the returned view, skipping null results. onStop undoes what onStart set up and removes the
 * YouTube child fragments, so the views are rebuilt on the next start.
 */
package ru.ixravel.android.screens.main.tilda

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_tilda_article.*

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.network.tilda.TildaArticle
import ru.ixravel.android.network.tilda.TildaArticleComponent
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.ResetError
import ru.ixravel.android.redux.action.SetFullscreenTildaBlogPhotoExplained
import ru.ixravel.android.redux.action.SetTildaArticle
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.product.view.AppBarStateListener
import ru.ixravel.android.utils.ViewUtils

class TildaArticleFragment : Fragment() {

    /**
     * Created in onStart and disposed in onStop, so onStop relies on onStart having run first.
     */
    private lateinit var stateSubscription: Disposable
    /**
     * Last article rendered by showArticle; comparing against it lets repeated states skip a
     * rebuild, and setting it to null forces one.
     */
    private var tildaArticle: TildaArticle? = null
    /**
     * Kept so onStop can unregister the exact listener instance added in setupAppBarLayout.
     */
    private var appBarStateListener: AppBarStateListener? = null
    /**
     * Every player fragment added by createVideoView, so onStop can remove all of them and not
     * just the latest one.
     */
    private val youTubePlayerFragments = mutableListOf<YouTubePlayerSupportFragmentX>()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_tilda_article, container, false)
    }

    override fun onStart() {
        super.onStart()
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_actions)
        loading_progress_bar.visibility = View.VISIBLE
        setupToolbar()
        setupAppBarLayout()
        setupBottomBar()
        // observeOn moves delivery to the main thread because renderState touches views directly.
        stateSubscription = Store.stateObservable
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(Consumer {
                                     renderState(it)
                                 })

        all_products_button.setOnClickListener {
            // The fetch is dispatched before navigating; the filter has every field null except
            // the second, which is 0.
            Store.dispatch(FetchProducts(FilterParameters(null, 0, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null)))
            MainActivity.router.to(Router.Screen.PRODUCTS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate()
        }
    }

    override fun onStop() {
        super.onStop()
        stateSubscription.dispose()
        // Removing the listener from the app bar stops it from updating the toolbar after the
        // fragment stops.
        appBarStateListener?.let { app_bar_layout.removeOnOffsetChangedListener(it) }
        appBarStateListener = null
        youTubePlayerFragments.forEach {
            // commitAllowingStateLoss is used because onStop can run after the state is saved,
            // where a plain commit() throws IllegalStateException.
            childFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
        }
        if (youTubePlayerFragments.isNotEmpty()) {
            // The removed players are added again when showArticle rebuilds on the next start.
            tildaArticle = null
            youTubePlayerFragments.clear()
        }
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow_white)
        toolbar.setNavigationOnClickListener {
            // Clearing the article first means renderState skips article rendering for any later
            // state until a new article is set.
            Store.dispatch(SetTildaArticle(null))
            MainActivity.router.back()
        }
    }

    private fun setupBottomBar() {
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_actions)
        MainActivity.bottomNavigationViewController.showNumberOfProductsInCart()
    }

    private fun setupAppBarLayout() {
        // State 0 restores the white icon and hides the title over the cover, state 1 shows
        // toolbarTitle with the dark icon, and any other state only clears the title.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: Int) {
                // Posted to the UI thread because it updates views; if the fragment is detached,
                // activity is null and nothing runs.
                activity?.runOnUiThread {
                    when (state) {
                        // expanded
                        0 -> {
                            toolbar.setNavigationIcon(R.drawable.icon_back_arrow_white)
                            title_text_view.text = ""
                        }
                        // collapsed
                        1 -> {
                            toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
                            title_text_view.text = toolbarTitle
                        }
                        else -> {
                            title_text_view.text = ""
                        }
                    }
                }
            }
        }.also { appBarStateListener = it })
    }

    private fun renderState(state: State) {
        state.tildaArticle?.let { tildaArticle ->
            loading_progress_bar.visibility = View.GONE
            showArticle(state, tildaArticle)
        }
        // The error is reset through the store before the Snackbar is built; if the view is
        // already gone, the reset still happens but no message is shown.
        state.error?.let { error ->
            Store.dispatch(ResetError())
            view?.let {
                // Anchoring to the bottom navigation keeps the Snackbar above that bar.
                Snackbar.make(it, error.message, Snackbar.LENGTH_SHORT)
                        .setAnchorView(R.id.bottom_navigation_view)
                        .show()
            }
        }
    }

    private var youTubePlayerFragment: YouTubePlayerSupportFragmentX? = null
    private val YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"
    /**
     * Fixed id; video containers use generated ids so each player gets its own container.
     */
    private val videoViewFrameLayoutId = 10101010
    /**
     * Set from the position-2 subtitle in showArticle and read by the app bar listener when the
     * bar collapses; it stays empty if the article has no such subtitle.
     */
    private var toolbarTitle: String = ""

    private fun showArticle(state: State, tildaArticle: TildaArticle) {
        // renderState runs on every state emission, so an equal article with views already built
        // returns early and keeps existing views and players instead of recreating them.
        if (this.tildaArticle == tildaArticle && tilda_article_components_linear_layout.childCount > 0) {
            return
        }

        this.tildaArticle = tildaArticle

        // Clears views from any earlier article so components are not appended twice.
        tilda_article_components_linear_layout.removeAllViews()

        // The default cover is set first; a Cover component later in the list replaces it through
        // ImageLoader.
        cover_image_view.setImageDrawable(resources.getDrawable(R.drawable.photo_blog_universal))
        for (articleComponent in tildaArticle.components) {
            // Stays null for Cover, for the position-2 subtitle, for unknown component types and
            // when a create* method returns null, so nothing is added for those.
            var componentView: View? = null
            if (articleComponent is TildaArticleComponent.Cover) {
                ImageLoader.load(articleComponent.url, cover_image_view)
            } else if (articleComponent is TildaArticleComponent.Date) {
                componentView = createDateTextView(articleComponent)
            } else if (articleComponent is TildaArticleComponent.Subtitle) {
                // the subtitle at position 2 is shown on the cover and in the collapsed toolbar
                if (articleComponent.position == 2) {
                    toolbarTitle = articleComponent.text
                    cover_text_view.text = articleComponent.text
                } else {
                    componentView = createSubtitleTextView(articleComponent)
                }
            } else if (articleComponent is TildaArticleComponent.Paragraph) {
                componentView = createParagraphTextView(articleComponent)
            } else if (articleComponent is TildaArticleComponent.Image) {
                componentView = createImageView(state, articleComponent)
            } else if (articleComponent is TildaArticleComponent.Products) {
                componentView = createProductsRecyclerView(articleComponent)
            } else if (articleComponent is TildaArticleComponent.Video) {
                componentView = createVideoView(articleComponent)
            }

            componentView?.let {
                tilda_article_components_linear_layout.addView(it)
            }
        }
        // Shown only after all components are built, so they appear below the finished article.
        motivation_text_view.visibility = View.VISIBLE

        all_products_button.visibility = View.VISIBLE

    }

    private fun createDateTextView(articleComponent: TildaArticleComponent.Date): View {
        // Vertical wrapper stacking the date text above a thin centered divider line.
        val linearLayout = LinearLayout(this.context)
        linearLayout.orientation = LinearLayout.VERTICAL

        val dateTextView = TextView(this.context)
        dateTextView.context?.let {
            dateTextView.text = articleComponent.date
            dateTextView.typeface = ResourcesCompat.getFont(it, R.font.gerbera_medium)
            dateTextView.textSize = 15f
            dateTextView.setTextColor(dateTextView.resources.getColor(R.color.primary_text_color))
            dateTextView.isAllCaps = true
            dateTextView.gravity = Gravity.CENTER_HORIZONTAL
        }

        val delimiterView = View(this.context)
        delimiterView.setBackgroundColor(delimiterView.resources.getColor(R.color.primary_text_color))

        linearLayout.addView(dateTextView)
        linearLayout.addView(delimiterView)

        val dateTextViewLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dateTextViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // Gives 16dp above and below the date, so the divider sits 16dp under the text.
        dateTextViewLayoutParams.topMargin = ViewUtils.dpToPx(16)
        dateTextViewLayoutParams.bottomMargin = ViewUtils.dpToPx(16)
        dateTextView.layoutParams = dateTextViewLayoutParams

        // Divider is a fixed 250dp by 1dp bar, centered horizontally in the wrapper.
        val delimiterLayoutParams = LinearLayout.LayoutParams(ViewUtils.dpToPx(250), ViewUtils.dpToPx(1))
        delimiterLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        delimiterView.layoutParams = delimiterLayoutParams

        return linearLayout
    }

    private fun createSubtitleTextView(articleComponent: TildaArticleComponent.Subtitle): View {
        val subtitleTextView = TextView(this.context)
        subtitleTextView.text = articleComponent.text
        subtitleTextView.typeface = ResourcesCompat.getFont(subtitleTextView.context, R.font.gerbera_medium)
        subtitleTextView.textSize = 18f
        subtitleTextView.setTextColor(subtitleTextView.resources.getColor(R.color.primary_text_color))
        subtitleTextView.gravity = Gravity.CENTER_HORIZONTAL
        // 16dp padding on left, top and right with none at the bottom, so spacing comes from the
        // next view.
        subtitleTextView.setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(16), ViewUtils.dpToPx(16), 0)
        return subtitleTextView
    }

    private fun createParagraphTextView(articleComponent: TildaArticleComponent.Paragraph): View {
        val paragraphTextView = TextView(this.context)
        paragraphTextView.text = articleComponent.text
        paragraphTextView.typeface = ResourcesCompat.getFont(paragraphTextView.context, R.font.gerbera_light)
        paragraphTextView.textSize = 15f
        paragraphTextView.setTextColor(paragraphTextView.resources.getColor(R.color.primary_text_color))
        paragraphTextView.gravity = Gravity.START
        // Paragraphs get 30dp top padding against 16dp for subtitles, which puts more space
        // between blocks of body text.
        paragraphTextView.setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(30), ViewUtils.dpToPx(16), 0)
        return paragraphTextView
    }

    /**
     * Returns a view only for exactly one or two URLs; any other count, or a missing context,
     * gives null and showArticle adds nothing.
     */
    private fun createImageView(state: State, articleComponent: TildaArticleComponent.Image): View? {
        val context = this.context ?: return null
        when (articleComponent.urls.size) {
            1 -> {
                val imageView = ImageView(context)
                // Preloading hands back a Bitmap through a callback, and the view is filled on the
                // UI thread once it arrives; the image is added to the frame before it has
                // content.
                ImageLoader.preload(context, articleComponent.urls[0], { bitmap: Bitmap ->
                    activity?.runOnUiThread {
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageView.adjustViewBounds = true
                        imageView.setImageBitmap(bitmap)
                        // FrameLayout params because the image sits inside frameLayout;
                        // WRAP_CONTENT height with adjustViewBounds lets the height follow the
                        // bitmap's aspect ratio.
                        imageView.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                })

                val frameLayout = FrameLayout(context)
                frameLayout.addView(imageView)

                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = ViewUtils.dpToPx(30)
                frameLayout.layoutParams = params

                return frameLayout
            }
            2 -> {
                // The explanation overlay appears only while the store flag is false and the
                // overlay is hidden; dispatching the flag as true first means later renders and
                // later photo pairs skip it.
                if (!state.fullscreenTildaBlogPhotoFeatureExplained &&
                    fullscreen_photo_explain_relative_layout.visibility == View.GONE
                ) {
                    Store.dispatch(SetFullscreenTildaBlogPhotoExplained(true))
                    // The overlay uses the left photo of the first pair that triggers it as its
                    // example image.
                    ImageLoader.load(
                            articleComponent.urls[0],
                            fullscreen_photo_explain_image_view
                    )
                    fullscreen_photo_explain_relative_layout.visibility = View.VISIBLE
                    fullscreen_photo_explain_relative_layout.setOnClickListener {
                        fullscreen_photo_explain_relative_layout.visibility = View.GONE
                    }
                }

                val leftImageView = ImageView(context)
                leftImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.load(
                        articleComponent.urls[0],
                        leftImageView,
                        0,
                        0,
                        Bitmap.Config.RGB_565
                )
                // Long-press opens the loaded drawable fullscreen; returning true consumes the
                // long click.
                leftImageView.setOnLongClickListener {
                    if (leftImageView.drawable != null) {
                        showFullscreenPhoto(leftImageView.drawable)
                    }
                    return@setOnLongClickListener true
                }

                val rightImageView = ImageView(context)
                rightImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.load(
                        articleComponent.urls[1],
                        rightImageView,
                        0,
                        0,
                        Bitmap.Config.RGB_565
                )
                rightImageView.setOnLongClickListener {
                    showFullscreenPhoto(rightImageView.drawable)
                    return@setOnLongClickListener true
                }

                val linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.addView(leftImageView)
                linearLayout.addView(rightImageView)

                // Both images use weight 1 so they split the row width equally; the 2dp end and
                // start margins leave a 4dp gap between them.
                val imageLayoutParams1 = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                imageLayoutParams1.weight = 1f
                imageLayoutParams1.marginEnd = ViewUtils.dpToPx(2)
                leftImageView.layoutParams = imageLayoutParams1

                val imageLayoutParams2 = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                imageLayoutParams2.weight = 1f
                imageLayoutParams2.marginStart = ViewUtils.dpToPx(2)
                rightImageView.layoutParams = imageLayoutParams2

                // The pair row has a fixed 240dp height that both images fill, cropped by
                // CENTER_CROP.
                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(240)
                )
                layoutParams.topMargin = ViewUtils.dpToPx(30)
                linearLayout.layoutParams = layoutParams

                return linearLayout
            }
        }

        return null
    }

    internal fun showFullscreenPhoto(photoDrawable: Drawable?) {
        // A null drawable, for example before the image has loaded, leaves the fullscreen view
        // unchanged.
        photoDrawable?.let {
            fullscreen_photo_image_view.setImageDrawable(photoDrawable)
            // 8dp elevation draws the fullscreen frame above the other content; a tap anywhere on
            // it hides it again.
            ViewCompat.setElevation(
                    fullscreen_photo_frame_layout,
                    ViewUtils.dpToPx(8).toFloat()
            )
            fullscreen_photo_frame_layout.visibility = View.VISIBLE
            fullscreen_photo_frame_layout.setOnClickListener {
                fullscreen_photo_frame_layout.visibility = View.GONE
            }
        }
    }

    private fun createProductsRecyclerView(articleComponent: TildaArticleComponent.Products): View? {
        val context = this.context ?: return null

        val adapter = TildaProductsRecyclerAdapter(articleComponent.products)
        val productsRecyclerView = RecyclerView(context)
        productsRecyclerView.adapter = adapter
        // Horizontal LinearLayoutManager makes the products scroll sideways as a carousel.
        productsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        productsRecyclerView.setPadding(ViewUtils.dpToPx(16), 0, 0, 0)
        // With clipToPadding off, the first item starts 16dp in but items still scroll through the
        // padded area instead of being cut at it.
        productsRecyclerView.clipToPadding = false
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = ViewUtils.dpToPx(16)
        layoutParams.bottomMargin = ViewUtils.dpToPx(30)
        productsRecyclerView.layoutParams = layoutParams
        return productsRecyclerView
    }

    private fun createVideoView(articleComponent: TildaArticleComponent.Video): View? {
        val context = this.context ?: return null

        val frameLayout = FrameLayout(context)
        // A generated id is needed because the fragment transaction finds its container by id, and
        // each video needs a distinct container.
        frameLayout.id = ViewCompat.generateViewId()

        // The field keeps only the newest player; youTubePlayerFragments keeps all of them for
        // removal in onStop.
        youTubePlayerFragment = YouTubePlayerSupportFragmentX.newInstance()
        youTubePlayerFragment?.let {
            youTubePlayerFragments.add(it)
            // commit() runs the transaction later on the main thread, so the frame must be in the
            // fragment's view hierarchy by then; showArticle adds it right after this method
            // returns. Every player uses the same class-name tag.
            childFragmentManager.beginTransaction()
                    .add(frameLayout.id, it, it.javaClass.simpleName)
                    .commit()

            it.initialize(YOUTUBE_API_KEY, object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                        provider: YouTubePlayer.Provider,
                        player: YouTubePlayer?,
                        wasRestored: Boolean
                ) {
                    // cueVideo loads the video's thumbnail and prepares it without starting
                    // playback.
                    player?.let { youTubePlayer ->
                        youTubePlayer.cueVideo(articleComponent.youtubeLink)
                    }
                }

                override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
                    // If the player fails to initialize, its container is hidden so no empty space
                    // is left in the article.
                    frameLayout.visibility = View.GONE
                }
            })
        }

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // 30dp top margin matches the spacing of the image blocks.
        layoutParams.topMargin = ViewUtils.dpToPx(30)
        frameLayout.layoutParams = layoutParams
        return frameLayout
    }
}
