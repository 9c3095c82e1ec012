// Stands for the R2 class that ButterKnife's Gradle plugin generates for a library module (ids as
// constants usable in @BindView); written by hand with the values of this build's R.
package com.priletor.basebusiness;

public final class R2 {
  public static final class id {
    public static final int error_view = R.id.error_view;
    public static final int pull_refresh_view = R.id.pull_refresh_view;
    public static final int recycle_view = R.id.recycle_view;
    public static final int root_footer = R.id.root_footer;
    public static final int root_header = R.id.root_header;
  }
}
