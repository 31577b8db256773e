/*
 * Flattens every window's view tree into one list with collect, then walks that list once, taking
 * the first web domain, the first password field and the first username field it meets.
 * isTextField filters out nodes that cannot take text, isPassword is asked before isUsername, and
 * textOf reads each chosen field's current value. Both classifiers share the lowercased hint list
 * from hints and the HTML attribute lookup in htmlAttribute.
 */
package unnamed;

import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.text.InputType;
import android.util.Pair;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads another app's screen (the assist structure the autofill framework hands over) into an
 * AutofillRequest: which text field takes the username, which the password, and what they hold.
 *
 * A field is a password field by its autofill hint, its input type (text, visible, web or number
 * password) or an HTML input of type password. A username field is one hinted as a username,
 * email or phone, an email input type or HTML input, or one whose resource id or hint text
 * speaks of a user, login, account or email. Without such a field, the last plain text field
 * before the password field is taken as the username.
 */
public final class RequestParser {

    /**
     * Matched as substrings of lowercased hints, so a hint of "emailAddress" becomes
     * "emailaddress" and matches "email".
     */
    private static final String[] USERNAME_HINTS = {"username", "email", "phone", "login"};
    /**
     * Matched as substrings of ids, hint text and HTML name or autocomplete values; an id of
     * "et_login_box" matches "login".
     */
    private static final String[] USERNAME_WORDS = {"user", "login", "email", "e-mail", "account", "phone"};

    private RequestParser() {
    }

    public static AutofillRequest parse(AssistStructure structure) {
        ComponentName component = structure.getActivityComponent();
        // A missing component gives an empty package name, not null.
        String packageName = component != null ? component.getPackageName() : "";
        // Pre-order, with windows in index order and each parent before its children, so this
        // order defines "first" and "before" below.
        ArrayList<AssistStructure.ViewNode> nodes = new ArrayList<>();
        int windows = structure.getWindowNodeCount();
        for (int i = 0; i < windows; i++) {
            AssistStructure.ViewNode root = structure.getWindowNodeAt(i).getRootViewNode();
            if (root != null) {
                collect(root, nodes);
            }
        }

        String webDomain = null;
        AssistStructure.ViewNode username = null;
        AssistStructure.ViewNode password = null;
        AssistStructure.ViewNode lastTextBeforePassword = null;
        for (AssistStructure.ViewNode node : nodes) {
            String domain = node.getWebDomain();
            // Any node can supply the domain, not only text fields, and the first non-empty one
            // wins.
            if (webDomain == null && domain != null && domain.length() != 0) {
                webDomain = domain;
            }
            if (!isTextField(node)) {
                continue;
            }
            // Password is tested first, so a field that would pass both tests counts only as a
            // password.
            if (isPassword(node)) {
                if (password == null) {
                    password = node;
                }
            } else if (isUsername(node)) {
                if (username == null) {
                    username = node;
                }
            } else if (password == null) {
                lastTextBeforePassword = node;
            }
        }
        // With no password field, unclassified text fields never become the username.
        if (username == null && password != null) {
            username = lastTextBeforePassword;
        }
        // A missing field gives a null id and, through textOf, an empty value.
        return new AutofillRequest(packageName, webDomain,
                username != null ? username.getAutofillId() : null,
                password != null ? password.getAutofillId() : null,
                textOf(username), textOf(password));
    }

    private static void collect(AssistStructure.ViewNode node, List<AssistStructure.ViewNode> out) {
        out.add(node);
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            AssistStructure.ViewNode child = node.getChildAt(i);
            if (child != null) {
                collect(child, out);
            }
        }
    }

    /** A node that takes text and can be filled. */
    private static boolean isTextField(AssistStructure.ViewNode node) {
        if (node.getAutofillId() == null) {
            return false;
        }
        // Descendants of an excluded node are still in the list and are judged by their own flags.
        if (node.getImportantForAutofill() == View.IMPORTANT_FOR_AUTOFILL_NO
                || node.getImportantForAutofill() == View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS) {
            return false;
        }
        // Toggles, lists and dates have other autofill types and are skipped.
        return node.getAutofillType() == View.AUTOFILL_TYPE_TEXT;
    }

    private static boolean isPassword(AssistStructure.ViewNode node) {
        for (String hint : hints(node)) {
            if (hint.contains("password")) {
                return true;
            }
        }
        int type = node.getInputType();
        // An input type of 0x81 splits into class TYPE_CLASS_TEXT (1) and variation
        // TYPE_TEXT_VARIATION_PASSWORD (0x80), so it is a password.
        int cls = type & InputType.TYPE_MASK_CLASS;
        int variation = type & InputType.TYPE_MASK_VARIATION;
        if (cls == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
            return true;
        }
        // Numeric PIN inputs count as passwords.
        if (cls == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
            return true;
        }
        return "password".equals(htmlType(node));
    }

    private static boolean isUsername(AssistStructure.ViewNode node) {
        // The autocomplete value is among these hints, so autocomplete="username" matches here.
        for (String hint : hints(node)) {
            for (String known : USERNAME_HINTS) {
                if (hint.contains(known)) {
                    return true;
                }
            }
        }
        int type = node.getInputType();
        if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            int variation = type & InputType.TYPE_MASK_VARIATION;
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                return true;
            }
        }
        String html = htmlType(node);
        if ("email".equals(html) || "tel".equals(html)) {
            return true;
        }
        // Checked last, so the broad words such as "account" are used only after hints and input
        // types fail.
        return mentionsUser(node.getIdEntry()) || mentionsUser(node.getHint())
                || mentionsUser(htmlAttribute(node, "name")) || mentionsUser(htmlAttribute(node, "autocomplete"));
    }

    private static boolean mentionsUser(CharSequence text) {
        if (text == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing the same in every device locale.
        String lower = text.toString().toLowerCase(Locale.ROOT);
        for (String word : USERNAME_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> hints(AssistStructure.ViewNode node) {
        ArrayList<String> out = new ArrayList<>();
        String[] hints = node.getAutofillHints();
        if (hints != null) {
            for (String hint : hints) {
                if (hint != null) {
                    out.add(hint.toLowerCase(Locale.ROOT));
                }
            }
        }
        // The HTML autocomplete value counts as one more hint.
        String autocomplete = htmlAttribute(node, "autocomplete");
        if (autocomplete != null) {
            out.add(autocomplete.toLowerCase(Locale.ROOT));
        }
        return out;
    }

    private static String htmlType(AssistStructure.ViewNode node) {
        String type = htmlAttribute(node, "type");
        return type != null ? type.toLowerCase(Locale.ROOT) : null;
    }

    private static String htmlAttribute(AssistStructure.ViewNode node, String name) {
        ViewStructure.HtmlInfo info = node.getHtmlInfo();
        if (info == null || info.getAttributes() == null) {
            return null;
        }
        for (Pair<String, String> attribute : info.getAttributes()) {
            // The attribute name is compared ignoring case. The first match is returned, and its
            // value may itself be null.
            if (attribute != null && name.equalsIgnoreCase(attribute.first)) {
                return attribute.second;
            }
        }
        return null;
    }

    private static String textOf(AssistStructure.ViewNode node) {
        if (node == null) {
            return "";
        }
        AutofillValue value = node.getAutofillValue();
        // A field holding a non-text value gives an empty string.
        return value != null && value.isText() ? value.getTextValue().toString() : "";
    }
}
