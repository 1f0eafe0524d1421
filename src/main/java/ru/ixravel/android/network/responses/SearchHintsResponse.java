/*
 * Extends ArrayList so that a top-level JSON array deserializes straight into SearchHint elements.
 */
package ru.ixravel.android.network.responses;

import java.util.ArrayList;

import ru.ixravel.android.models.SearchHint;

public class SearchHintsResponse extends ArrayList<SearchHint> {
}
