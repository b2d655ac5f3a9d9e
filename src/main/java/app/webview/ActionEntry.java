/*
 * Plain holder for one action's title, subtitle and integer kind code.
 */
package app.webview;

public class ActionEntry {

    public String title;
    public String subtitle;
    public int kind;

    public ActionEntry(String title, String subtitle, int kind) {
        this.title = title;
        this.subtitle = subtitle;
        this.kind = kind;
    }
}
