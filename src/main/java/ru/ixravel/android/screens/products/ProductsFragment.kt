package ru.ixravel.android.screens.products

/**
 * Key for filter parameters; every writer and reader must use this string.
 */
private const val FILTER_PARAMETERS_KEY = "filter_parameters"
