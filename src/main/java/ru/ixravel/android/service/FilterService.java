/*
 * Declares no methods of its own and only carries FacetParameters, a holder whose eighteen fields
 * are set once by the constructor and read through getters.
 */
package ru.ixravel.android.service;

import java.util.ArrayList;

public interface FilterService {
    /**
     * As a member of an interface, this class is implicitly public and static, so no FilterService
     * instance is needed. Its constructor is package-private, so only code in this package can
     * create one.
     */
    class FacetParameters {

        /**
         * The list fields keep the references passed in without copying them. Later changes a
         * caller makes to those lists, directly or through the getters, show up in this object.
         * final only fixes which list is held.
         */
        private final ArrayList<String> tags;
        private final ArrayList<String> special;
        private final String tip;
        private final String freeTag;
        private final ArrayList<String> heels;
        private final ArrayList<String> seasons;
        private final String campaign;
        private final String section;
        /**
         * quantity and from are primitive ints, so unlike the other fields they always hold a
         * number and have no null to mark them unset.
         */
        private final int quantity;
        private final int from;
        private final String sort;
        private final String price;
        private final ArrayList<String> sizes;
        private final ArrayList<String> countries;
        private final ArrayList<String> colors;
        private final ArrayList<String> materials;
        private final ArrayList<String> campaignTypes;
        private final String categoryFacet;

        /**
         * Arguments are positional, with several neighbouring ArrayList and String parameters, so
         * swapping two of the same type still compiles. No argument is checked for null.
         */
        FacetParameters(ArrayList<String> tags, ArrayList<String> special, String tip, String freeTag,
                        ArrayList<String> heels, ArrayList<String> seasons, String campaign, String section,
                        int quantity, int from, String sort, String price, ArrayList<String> sizes,
                        ArrayList<String> countries, ArrayList<String> colors, ArrayList<String> materials,
                        ArrayList<String> campaignTypes, String categoryFacet) {
            this.tags = tags;
            this.special = special;
            this.tip = tip;
            this.freeTag = freeTag;
            this.heels = heels;
            this.seasons = seasons;
            this.campaign = campaign;
            this.section = section;
            this.quantity = quantity;
            this.from = from;
            this.sort = sort;
            this.price = price;
            this.sizes = sizes;
            this.countries = countries;
            this.colors = colors;
            this.materials = materials;
            this.campaignTypes = campaignTypes;
            this.categoryFacet = categoryFacet;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

        public ArrayList<String> getSpecial() {
            return special;
        }

        public String getTip() {
            return tip;
        }

        public String getFreeTag() {
            return freeTag;
        }

        public ArrayList<String> getHeels() {
            return heels;
        }

        public ArrayList<String> getSeasons() {
            return seasons;
        }

        public String getCampaign() {
            return campaign;
        }

        public String getSection() {
            return section;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getFrom() {
            return from;
        }

        public String getSort() {
            return sort;
        }

        public String getPrice() {
            return price;
        }

        public ArrayList<String> getSizes() {
            return sizes;
        }

        public ArrayList<String> getCountries() {
            return countries;
        }

        public ArrayList<String> getColors() {
            return colors;
        }

        public ArrayList<String> getMaterials() {
            return materials;
        }

        public ArrayList<String> getCampaignTypes() {
            return campaignTypes;
        }

        public String getCategoryFacet() {
            return categoryFacet;
        }
    }
}
