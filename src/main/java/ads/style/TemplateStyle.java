/*
 * Mutable float sizes handed to an ad template's setStyles.
 */
package ads.style;

public class TemplateStyle {
    public float textSize;
    public float borderWidth;
    public float margin;
    public float padding;

    public TemplateStyle() {

    }

}
