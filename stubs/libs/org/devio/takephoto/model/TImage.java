// Stand-in for TakePhoto's model.TImage (the compressed path of the picked file).
package org.devio.takephoto.model;

public class TImage {

    private String compressPath;

    private TImage() {
    }

    public static TImage of() {
        return new TImage();
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
