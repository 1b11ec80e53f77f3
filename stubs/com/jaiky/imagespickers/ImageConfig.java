// Stand-in for the jaiky image picker's ImageConfig, written from how this app calls it. This stand-in hands the
// choice to the system picker/camera, which draw their own screens: the loader, title colours and crop have no
// use there, so only camera, single-select and the file path are kept.
package com.jaiky.imagespickers;

public class ImageConfig {
    final boolean showCamera, single;
    final String filePath;

    private ImageConfig(Builder b) {
        showCamera = b.showCamera;
        single = b.single;
        filePath = b.filePath;
    }

    public static class Builder {
        private boolean showCamera, single;
        private String filePath = "/temp/picture";

        public Builder(ImageLoader loader) {
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder crop() {
            return this;
        }

        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        public Builder singleSelect() {
            single = true;
            return this;
        }

        public Builder filePath(String path) {
            filePath = path;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
