/*
 * Four top-level catalog sections, with conversions to and from display titles, filter and
 * deep-link strings, and tab indexes. Every mapper falls back to FEMALE for input it does not
 * recognise, so none of them returns null. The String-based mappers throw NullPointerException on
 * a null argument, because a switch on a null String does. Titles from mapMainCategoryToTitle are
 * exactly the strings mapMainCategoryNameToMainCategory accepts, and the filter strings are
 * exactly those fromDeepLinkString accepts, so both pairs round-trip.
 */
package ru.ixravel.android.screens.main.model;

public enum MainCategory {
    FEMALE, MALE, KIDS, HOME;

    public static MainCategory mapMainCategoryNameToMainCategory(String categoryName) {
        MainCategory mainCategory;
        // Matching is exact and case-sensitive; any other name, including an empty one, yields
        // FEMALE.
        switch (categoryName) {
            case "Мужчинам":
                mainCategory = MainCategory.MALE;
                break;
            case "Детям":
                mainCategory = MainCategory.KIDS;
                break;
            case "Для дома":
                mainCategory = MainCategory.HOME;
                break;
            case "Женщинам":
            default:
                mainCategory = MainCategory.FEMALE;
        }
        return mainCategory;
    }

    public static String mapMainCategoryToFilterParameter(MainCategory mainCategory) {
        String filterParameter;
        switch (mainCategory) {
            case MALE:
                filterParameter = "MALE";
                break;
            case KIDS:
                filterParameter = "KIDS";
                break;
            case HOME:
                filterParameter = "HOME";
                break;
            case FEMALE:
            default:
                filterParameter = "FEMALE";
        }
        return filterParameter;
    }

    public static MainCategory fromDeepLinkString(String deepLinkCategory) {
        final MainCategory mainCategory;
        // Deep-link strings are matched exactly, so a lowercase value such as "male" falls through
        // to FEMALE.
        switch (deepLinkCategory) {
            case "MALE":
                mainCategory = MainCategory.MALE;
                break;
            case "KIDS":
                mainCategory = MainCategory.KIDS;
                break;
            case "HOME":
                mainCategory = MainCategory.HOME;
                break;
            case "FEMALE":
            default:
                mainCategory = MainCategory.FEMALE;
                break;
        }
        return mainCategory;
    }

    public static int mapMainCategoryToMainCategoryIndex(MainCategory mainCategory) {
        int mainCategoryIndex;
        // Indexes follow the declaration order, so each result equals the value's ordinal():
        // FEMALE 0, MALE 1, KIDS 2, HOME 3.
        switch (mainCategory) {
            case MALE:
                mainCategoryIndex = 1;
                break;
            case KIDS:
                mainCategoryIndex = 2;
                break;
            case HOME:
                mainCategoryIndex = 3;
                break;
            case FEMALE:
            default:
                mainCategoryIndex = 0;
        }
        return mainCategoryIndex;
    }

    public static String mapMainCategoryToTitle(MainCategory mainCategory) {
        String categoryTitle;
        switch (mainCategory) {
            case MALE:
                categoryTitle = "Мужчинам";
                break;
            case KIDS:
                categoryTitle = "Детям";
                break;
            case HOME:
                categoryTitle = "Для дома";
                break;
            case FEMALE:
            default:
                categoryTitle = "Женщинам";
        }
        return categoryTitle;
    }
}
