package pelbevel.mu.blocks;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The editor page (files/app-scratch-blocks/index.html) as the app's WebView shows it, where
 * Robolectric runs no script: a page file that exists loads (progress up to 100), and the page's
 * functions answer the app's evaluateJavascript and javascript: URLs in the order they were made,
 * as js/editor.js does for one program: start, forward {@link #steps}, play the sound in slot {@link #slot}
 * (0 until one is set).
 */
@Implements(WebView.class)
public class EditorPage extends ShadowWebView {
    private static final Pattern CALL = Pattern.compile("(?s)\\s*(?:javascri?pt:)?\\s*([\\w.]+)\\((.*)\\)\\s*;?\\s*");
    private final List<Object[]> pending = new ArrayList<Object[]>();
    /** Every function called, with its argument, e.g. "adrloadxml <xml ...>". */
    public final List<String> calls = new ArrayList<String>();
    public String slot = "0";
    public int steps = 1;
    public boolean soundMenuOpen;
    public String url;

    @Implementation
    protected void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            pending.add(new Object[] {url, null});
            return;
        }
        this.url = url;
        if (new File(url.replaceFirst("^file:/*", "/").replaceFirst("\\?.*", "")).isFile()) {
            performSuccessfulPageLoadClientCallbacks();
        }
        super.loadUrl(url);
    }

    /** Measured and placed as its layout asks, as a WebView is (Robolectric's stays 0 x 0). */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, realView(), "setMeasuredDimension",
                ReflectionHelpers.ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
                ReflectionHelpers.ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(Frame.class, realView()).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface Frame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    private WebView realView() {
        return ReflectionHelpers.getField(this, "realWebView");
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        pending.add(new Object[] {script, callback});
    }

    public String xml() {
        return "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><variables></variables><block type=\"mu_start\" id=\"s\" "
                + "deletable=\"false\" x=\"500\" y=\"500\"><next><block type=\"move_forward\" id=\"f\"><field name=\"STEPS\">" + steps
                + "</field><next><block type=\"play_sound\" id=\"p\"><field name=\"SOUND\">" + slot + "</field></block></next>"
                + "</block></next></block></xml>";
    }

    public String tree() {
        return "MuTree{#B960=02,2," + String.format("%04x", 15 * steps) + ",3" + ("0".equals(slot) ? "" : "#B9B0=0" + slot) + "}X";
    }

    /** Runs the calls made so far, and those their answers lead to. */
    @SuppressWarnings("unchecked")
    public void serve() {
        while (!pending.isEmpty()) {
            Object[] call = pending.remove(0);
            Matcher m = CALL.matcher((String) call[0]);
            if (!m.matches()) {
                throw new AssertionError("not a page function: " + call[0]);
            }
            String answer = answer(m.group(1), m.group(2));
            if (call[1] != null) {
                ((ValueCallback<String>) call[1]).onReceiveValue(answer);
            }
        }
    }

    private String answer(String function, String argument) {
        String value = argument.isEmpty() ? "" : argumentText(argument);
        calls.add(function + (value.isEmpty() ? "" : " " + value));
        switch (function) {
            case "getvoice":
                return String.valueOf(soundMenuOpen);
            case "getvoiceid":
                return json("0".equals(slot) ? "" : slot);
            case "adrcount":
                return "3";
            case "adrupxml":
                return json(xml());
            case "adruptree":
                return json(tree());
            case "adrupkuge":
                return json(new String(new char[steps]).replace("\0", "a8") + "b0");
            case "Blockly.DropDownDiv.hide":
                soundMenuOpen = false;
                return "null";
            case "setvoice":
                slot = value.replaceFirst("^.*','", "").replace("'", "");
                return "null";
            case "adrloadxml":
                Matcher sound = Pattern.compile("name=\"SOUND\">(\\d+)<").matcher(value);
                slot = sound.find() ? sound.group(1) : "0";
                Matcher forward = Pattern.compile("name=\"STEPS\">(\\d+)<").matcher(value);
                steps = forward.find() ? Integer.parseInt(forward.group(1)) : 1;
                return "null";
            default:
                return "null";
        }
    }

    /** A string argument as the page gets it: quoted in "" (JSON) or '' (the app's plain form). */
    private static String argumentText(String argument) {
        if (argument.startsWith("\"")) {
            try {
                return (String) new JSONTokener(argument).nextValue();
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return argument.startsWith("'") && argument.endsWith("'") && argument.indexOf("','") < 0
                ? argument.substring(1, argument.length() - 1) : argument;
    }

    /** A string result as the WebView hands it over: JSON, with < written \u003C as Chromium does. */
    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003C") + "\"";
    }
}
