// Stand-in for kareluo PopMenu (me.kareluo.ui, not served here): a small replacement written
// from the app's calls. One entry of a PopupMenuView.
package me.kareluo.ui;

public class OptionMenu {

    private final CharSequence title;

    public OptionMenu(String title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
