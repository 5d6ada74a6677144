package com.elnorio.mrbz.entity;

public class PersonalInfo {

    public static class ResultBean {

        /**
         * A personal service entry: logo image url and title.
         */
        public static class PersonalServiceVosBean {
            public String logo;
            public String title;

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
