/*
 * Holds the list of CatalogTree nodes that getTree hands back.
 */
package ru.ixravel.android.network.responses;

import java.util.ArrayList;

import ru.ixravel.android.models.CatalogTree;

public class CatalogTreeResponse {

    private ArrayList<CatalogTree> tree;

    public ArrayList<CatalogTree> getTree() {
        return tree;
    }
}
