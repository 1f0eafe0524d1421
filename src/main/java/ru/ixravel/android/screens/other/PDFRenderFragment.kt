package ru.ixravel.android.screens.other

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.utils.ViewUtils

class PDFRenderFragment : Fragment(R.layout.fragment_pdf_render) {

    /**
     * Assigned by openRenderer only when fileName is non-null and the file opens; showPage and
     * closeRenderer skip it while it is unassigned.
     */
    private lateinit var pdfRenderer: PdfRenderer
    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var currentPage: PdfRenderer.Page? = null
    private var pageIndex: Int = 0
    /**
     * Read once when the fragment is created, so later store changes do not switch the document.
     */
    private val fileName: String? = Store.state.fileNamePDF

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatImageButton>(R.id.button_pre_doc).setOnClickListener {
            currentPage?.let {
                // Index -1 is not reached here because updateUi disables this button on the first
                // page.
                showPage(it.index - 1)
            }
        }

        requireView().findViewById<AppCompatImageButton>(R.id.button_next_doc).setOnClickListener {
            currentPage?.let {
                showPage(it.index + 1)
            }
        }

        setupToolbar()
    }

    private fun setupToolbar() {
        ViewCompat.setElevation(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            ViewUtils.dpToPx(4).toFloat()
        )
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_arrow)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            MainActivity.router.back()
        }
    }

    override fun onStart() {
        super.onStart()

        try {
            activity?.let {
                openRenderer(it.applicationContext)
            }
            // pageIndex is never updated, so every onStart reopens the document at the first page.
            showPage(pageIndex)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    override fun onStop() {
        try {
            // The page, renderer and descriptor stay open only between onStart and onStop.
            closeRenderer()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        super.onStop()
    }

    @Throws(IOException::class)
    private fun openRenderer(context: Context) {
        fileName?.let {
            // The PDF is read from the assets directory.
            val file = File(context.cacheDir, it)
            // The same name serves as the asset path and the cache file name, so a cached copy is
            // reused as is.
            if (!file.exists()) {
                // pdfRenderer cannot handle the provided file directly from the
                // assets directory. Skip copying if the file already exists in the cache directory.
                try {
                    context.assets.open(it).use { asset ->
                        FileOutputStream(file).use { output ->
                            val buffer = ByteArray(1024)
                            var size: Int
                            // read returns -1 at the end; only size bytes are written, so a shorter
                            // last chunk is not padded.
                            while (asset.read(buffer).also { size = it } != -1) {
                                output.write(buffer, 0, size)
                            }
                        }
                    }
                } catch (e: IOException) {
                    file.delete()
                    throw e
                }
            }
            parcelFileDescriptor =
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

            parcelFileDescriptor?.let { descriptor ->
                pdfRenderer = PdfRenderer(descriptor)
            }
        }
    }

    private fun showPage(index: Int) {
        // Only the upper bound is checked; an index past the last page leaves the current page
        // displayed.
        if (!::pdfRenderer.isInitialized || pdfRenderer.pageCount <= index) {
            return
        }

        // Close the current page before opening another one.
        currentPage?.close()

        // Use `openPage` to open a specific page in PDF.
        currentPage = pdfRenderer.openPage(index)

        // Important: the destination bitmap must be ARGB (not RGB).
        currentPage?.let { page ->
            val bitmap = Bitmap.createBitmap(
                page.width,
                page.height,
                Bitmap.Config.ARGB_8888
            )

            // Here, we render the page onto the Bitmap.
            // To render a portion of the page, use the second and third parameter. Pass nulls to get
            // the default result.
            // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            // Display the page
            requireView().findViewById<ImageView>(R.id.pdf_image).setImageBitmap(bitmap)
            updateUi()
        }
    }

    /**
     * Closes the [PdfRenderer], and invalidates any in-progress rendering.
     */
    @Throws(IOException::class)
    private fun closeRenderer() {
        currentPage?.close()
        // A closed page must not be closed again when the renderer is reopened.
        currentPage = null
        // The page is closed before its renderer, and the descriptor last.
        if (::pdfRenderer.isInitialized) {
            pdfRenderer.close()
        }
        parcelFileDescriptor?.close()
    }

    private fun updateUi() {
        currentPage?.let { page ->
            val index = page.index
            val pageCount = pdfRenderer.pageCount

            // With 3 pages: on index 0 only next is enabled, on index 2 only previous is enabled.
            requireView().findViewById<AppCompatImageButton>(R.id.button_pre_doc).isEnabled = 0 != index
            requireView().findViewById<AppCompatImageButton>(R.id.button_next_doc).isEnabled =
                index + 1 < pageCount

        }
    }
}
