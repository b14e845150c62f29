package pl.droidsonroids.gif;

public final class R {
    private R() {}

    public static final class attr {
        public static final int freezesAnimation = 2130772377;
        public static final int gifSource = 2130772375;
        public static final int isOpaque = 2130772376;

        private attr() {}
    }

    public static final class styleable {
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = {2130772375, 2130772376};
        public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = {2130772377};

        private styleable() {}
    }
}
