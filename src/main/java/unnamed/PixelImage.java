/*
 * A plain data holder with no methods, filled by loadImage, crop and withTransform.
 */
package unnamed;

// A picture as 16-bit pixels in Nokia's 4444 ARGB format, row after row
public class PixelImage
{

    public short pixels[];
    public short width;
    public short height;
    public short transform;

}
