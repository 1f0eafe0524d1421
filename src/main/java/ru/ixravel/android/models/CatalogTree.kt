/*
 * Models a catalog category tree that Gson deserializes, where each node may hold child nodes,
 * banners and Dynamic Yield recommendation data. After loading, addAllProductsTree walks the tree
 * and stores each child's recommendations under its path in
 * DynamicYieldService.categoriesRecommendations. It also puts a synthetic all-products node at the
 * front of every non-empty child list. searchNodeByName then finds a node depth-first by exact
 * name.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.SerializedName

import ru.ixravel.android.R
import ru.ixravel.android.service.DynamicYieldService

data class CatalogTree(@SerializedName("name") val name: String? = null,
                       @SerializedName("path") val path: String? = null,
                       @SerializedName("altnames") val alterName: String? = null,
                       @SerializedName("depth") val depth: String? = null,
                       @SerializedName("count") val count: Int = 0,
                       @SerializedName("image") val image: String? = null,
                       @SerializedName("nodes") val nodes: ArrayList<CatalogTree>? = null,
                       @SerializedName("carouselBanners") val carouselBanners: List<Banner>? = null,
                       @SerializedName("navigationBanners") val navigationBanners: List<Banner>? = null,
                       @SerializedName("confirmAdult") val isConfirmAdult: Boolean = false,
                       val dy: Dy? = null,
                       val imageRes: Int = 0) {

    /**
     * Falls back to name when altnames is null, empty or only whitespace.
     */
    val alterNameOrName get() = alterName?.takeIf { it.isNotBlank() } ?: name

    /**
     * The all-products node takes this node's own path and uses rootPath only when that path is
     * null. The recursion passes each child's own path, which may itself be null.
     */
    fun addAllProductsTree(rootPath: String?) {
        nodes?.takeIf { it.isNotEmpty() }?.apply {
            forEach { catalogTree ->
                catalogTree.dy?.recommendations?.let { recommendations ->
                    catalogTree.path?.let { categoryPath ->
                        DynamicYieldService.categoriesRecommendations[categoryPath] = recommendations
                    }
                }
                // Recursion for all children finishes before the insert below, so the list is
                // never changed while forEach iterates it.
                catalogTree.addAllProductsTree(catalogTree.path)
            }
            val newNode = CatalogTree(name = ALL_PRODUCTS_TREE_NAME, path = (path
                    ?: rootPath))
            // Index 0 puts the synthetic entry first, so children [A, B] become
            // [ALL_PRODUCTS_TREE_NAME, A, B].
            add(0, newNode)
        }
    }

    /**
     * Checks this node first, then each child subtree in list order, and returns the first match
     * or null.
     */
    fun searchNodeByName(name: String): CatalogTree? {
        if (this.name == name) {
            return this
        } else {
            nodes?.let {
                for (node in nodes) {
                    val tree = node.searchNodeByName(name)
                    if (tree != null) {
                        return tree
                    }
                }
            }
        }
        return null
    }

    override fun toString(): String {
        return "CatalogTree{" +
                "name='" + name + '\''.toString() +
                ", depth='" + depth + '\''.toString() +
                ", count=" + count +
                ", image='" + image + '\''.toString() +
                ", nodes=" + nodes +
                '}'.toString()
    }

    companion object {
        const val ALL_PRODUCTS_TREE_NAME = "Все товары"

        @JvmStatic
        fun createWineryCatalog(path: String?, nodes: List<CatalogTree>?): CatalogTree {
            // The safe cast leaves nodes null when the given list is not an ArrayList, instead of
            // throwing.
            return CatalogTree(name = "Винотека", path = path, nodes = nodes as? ArrayList<CatalogTree>, imageRes = R.drawable.wine)
        }
    }

    data class Dy(val recommendations: Recommendations?)
    data class Recommendations(val widgetId: WidgetId?, val position: Position?)
    data class WidgetId(val variableName: String?)
    data class Position(val defaultValue: String?)
}
