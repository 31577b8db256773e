package unnamed;

// Stand-in for Flutter's PlatformChannel.SystemChromeStyle: the look asked for the status and
// navigation bars. A style of 0 or a null field leaves that setting as it is.
public final class SystemBarAppearance {
    public int statusBarStyle;
    public Integer statusBarColor;
    public Boolean statusBarContrastEnforced;
    public int navigationBarStyle;
    public Integer navigationBarColor;
    public Integer navigationBarDividerColor;
    public Boolean navigationBarContrastEnforced;
}
