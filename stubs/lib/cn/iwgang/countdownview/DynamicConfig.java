// Stand-in for CountdownView 2.x (not served): display settings changed at run time with
// CountdownView.dynamicShow(); only the settings given are changed.
package cn.iwgang.countdownview;

public class DynamicConfig {

    public static final int SUFFIX_GRAVITY_TOP = 0;
    public static final int SUFFIX_GRAVITY_CENTER = 1;
    public static final int SUFFIX_GRAVITY_BOTTOM = 2;

    Boolean isShowDay;
    Boolean isShowHour;
    Boolean isShowMinute;
    Boolean isShowSecond;
    Integer timeTextColor;
    Integer suffixTextColor;
    Integer suffixGravity;
    String suffixDay;
    String suffixHour;
    String suffixMinute;
    String suffixSecond;
    BackgroundInfo backgroundInfo;

    private DynamicConfig() {
    }

    /**
     * Only these settings can be set here; the library's Builder also takes text sizes and other
     * layout settings.
     */
    public static class Builder {

        private final DynamicConfig config = new DynamicConfig();

        public Builder setShowDay(Boolean isShowDay) {
            config.isShowDay = isShowDay;
            return this;
        }

        public Builder setShowHour(Boolean isShowHour) {
            config.isShowHour = isShowHour;
            return this;
        }

        public Builder setShowMinute(Boolean isShowMinute) {
            config.isShowMinute = isShowMinute;
            return this;
        }

        public Builder setShowSecond(Boolean isShowSecond) {
            config.isShowSecond = isShowSecond;
            return this;
        }

        /** Colour of the numbers. */
        public Builder setTimeTextColor(int color) {
            config.timeTextColor = color;
            return this;
        }

        /** Colour of the texts after the numbers. */
        public Builder setSuffixTextColor(int color) {
            config.suffixTextColor = color;
            return this;
        }

        /** SUFFIX_GRAVITY_TOP / _CENTER / _BOTTOM. */
        public Builder setSuffixGravity(int suffixGravity) {
            config.suffixGravity = suffixGravity;
            return this;
        }

        public Builder setSuffixDay(String suffixDay) {
            config.suffixDay = suffixDay;
            return this;
        }

        public Builder setSuffixHour(String suffixHour) {
            config.suffixHour = suffixHour;
            return this;
        }

        public Builder setSuffixMinute(String suffixMinute) {
            config.suffixMinute = suffixMinute;
            return this;
        }

        public Builder setSuffixSecond(String suffixSecond) {
            config.suffixSecond = suffixSecond;
            return this;
        }

        /** Draws a background behind each number. */
        public Builder setBackgroundInfo(BackgroundInfo backgroundInfo) {
            config.backgroundInfo = backgroundInfo;
            return this;
        }

        public DynamicConfig build() {
            return config;
        }
    }

    /** The background drawn behind each number. */
    public static class BackgroundInfo {

        /**
         * Only a colour is kept here; the library's BackgroundInfo also takes a size and a corner
         * radius, among other settings.
         */
        Integer color;

        public BackgroundInfo setColor(int color) {
            this.color = color;
            return this;
        }
    }
}
