package app.core.drawables.model;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

// One finished stroke of DrawerView: its path segments and the paint of each (index-parallel).
public class Layer {
    public List<Paint> paints;
    public List<Path> paths;

    public Layer(List<Paint> paints, List<Path> paths) {
        this.paints = paints;
        this.paths = paths;
    }
}
