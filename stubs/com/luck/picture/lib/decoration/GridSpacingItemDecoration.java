// Stand-in for PictureSelector 2.x's com.luck.picture.lib.decoration.GridSpacingItemDecoration:
// written for this app from its callers. The same even grid gaps as the base library's decoration.
package com.luck.picture.lib.decoration;

public class GridSpacingItemDecoration extends com.telvivo.base.lib.widget.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
