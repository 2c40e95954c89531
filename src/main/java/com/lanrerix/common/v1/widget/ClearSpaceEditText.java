/*
 * Single-line edit field that shows a clear icon at its right edge while it has focus and text,
 * and clears the text when that icon is tapped. It can regroup the text with a separator as the
 * user types, and it can refuse committed input that contains characters matched by a regex. Every
 * text change passes through one internal TextWatcher, which first forwards the callback to an
 * optional TextWatcherAdapter, then updates the icon and, when spacing is on, rewrites the whole
 * Editable and places the cursor. Input filtering lives in a wrapping InputConnection built in
 * onCreateInputConnection. Focus changes can also switch between two text colors.
 */
package com.lanrerix.common.v1.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatEditText;

import com.lanrerix.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClearSpaceEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Class of ASCII and full-width punctuation that can be passed to setEnabledLimit as
     * limitRegex.
     */
    public static final String PUNCTUATION_REGEX = "[`~!@#$%^&*+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    /**
     * Default limitRegex: it matches any character other than an ASCII digit, an ASCII letter or
     * '+', so a commit containing a space or 'é' is refused.
     */
    public static final String ALPHANUMERIC_REGEX = "[^0-9a-zA-Z+]";

    public Context context;
    /**
     * Counts characters with separators excluded, and is enforced only inside the watcher's
     * spacing branch.
     */
    public int maxLength = 13;
    /**
     * A color of 0 means unset, and onFocusChange then leaves the current color alone.
     */
    public int unfocusedTextColor = 0, focusedTextColor = 0;
    public boolean focused;//false表示失去焦点
    public Drawable clearIcon;
    public boolean clearIconEnabled = true;
    public boolean spaceEnabled = false;
    public boolean limitEnabled = true;
    public TextWatcher internalWatcher;
    /**
     * It receives every callback, including the nested ones fired by the watcher's own
     * reformatting, and always before formatting runs.
     */
    public TextWatcherAdapter userWatcher;
    public int groupSize = 4;
    /**
     * When true, the first group holds three characters and each later group holds groupSize; with
     * the defaults, 13800138000 becomes 138 0013 8000.
     */
    public boolean firstGroupOfFour = true;
    public String separator = " ";
    public String limitRegex = ALPHANUMERIC_REGEX;
    /**
     * Raised just before the watcher rewrites non-empty text, so the nested onTextChanged
     * triggered by that rewrite skips formatting and only clears the flag.
     */
    public boolean ignoringChange = false;

    public ClearSpaceEditText(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ClearSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ClearSpaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void initView() {
        setSingleLine(true);
        // An XML right drawable becomes the clear icon if one is set; otherwise the bundled
        // icon_delete is used, so clearIcon is non-null from here on.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_delete);
        }
        setCompoundDrawablePadding(dpToPx(15));
        // Bounds are shifted 10 dp to the left, and onTouchEvent subtracts the same 10 dp, so the
        // tap area matches the drawn icon.
        clearIcon.setBounds(0 - dpToPx(10), 0, clearIcon.getIntrinsicWidth() - dpToPx(10), clearIcon.getIntrinsicHeight());
        setClearIcoVisible(false);
        setOnFocusChangeListener(this);
        // Kept in a field so that the attach and detach callbacks can remove and re-add this same
        // watcher.
        internalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (userWatcher != null) {
                    userWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userWatcher != null) {
                    userWatcher.onTextChanged(s, start, before, count);
                }
                if (s == null) {
                    updateClearIcon(false);
                } else {
                    // The icon is only updated while focused, so text set on an unfocused field
                    // leaves the icon as it was.
                    if (isFocused()) {
                        updateClearIcon(s.length() > 0);
                    }
                    if (spaceEnabled) {//空格
                        // Nested pass caused by the full replace below: clear the flag and do
                        // nothing else.
                        if (ignoringChange) {
                            ignoringChange = setIgnoringChange(false);
                        } else {
                            ignoringChange = setIgnoringChange(!TextUtils.isEmpty(s));
                            // True when the edited span ends before the end of the text, as when
                            // typing into the middle rather than appending.
                            boolean cursorInMiddle = start + count < s.length();

                            StringBuilder modified = new StringBuilder();
                            // Working copy with every separator removed; the length limit and the
                            // regrouping both operate on this stripped text.
                            String text = s.toString().replace(separator, "");

                            boolean useBruteForceMethod = true;
                            if (text.length() > getMaxLength()) {//是否超出最大长度
                                // On overflow while editing in the middle, the excess is dropped
                                // from the tail of the newly inserted characters rather than from
                                // the end of the text.
                                if (cursorInMiddle) {
                                    // The separator is quoted, as split takes a regex, and the -1
                                    // keeps a trailing separator counted.
                                    int separatorsInFirst = s.toString().substring(0, start + count).split(Pattern.quote(separator), -1).length - 1;//在光标之前已经存在多少个分隔符
                                    int charactersCountOverLimit = text.length() - getMaxLength();//超出的字符数
                                    int inputEnd = start + count - separatorsInFirst;//去除分隔符后输入的结束位置
                                    int keptEnd = inputEnd - charactersCountOverLimit;
                                    // False only when every inserted character was cut; for
                                    // single-character input the cursor code then leaves the
                                    // selection untouched.
                                    useBruteForceMethod = text.length() - getMaxLength() != count;//输入数大于截取数时，使用复杂方式
                                    // Example with maxLength 13: typing 9 at start 4 into 123 4567
                                    // 8901 23 gives 123 94567 8901 23, whose stripped form is 14
                                    // long. One separator precedes position 5, so inputEnd is 4
                                    // and keptEnd is 3, the 9 is cut, and the original 13
                                    // characters remain.
                                    text = text.substring(0, keptEnd) + text.substring(inputEnd);
                                } else {
                                    // Appending past the limit keeps the first maxLength
                                    // characters.
                                    text = text.substring(0, getMaxLength());//直接截取前面的
                                }
                            }

                            int textLength = text.length();
                            // Rebuilds the grouping from scratch on every edit, so separators the
                            // user typed or deleted are normalised.
                            for (int i = 0; i < textLength; i++) {
                                char c = text.charAt(i);
                                modified.append(c);
                                // With the three-character first group, the separator is inserted
                                // once the fourth character arrives, just before it.
                                if (isFirstGroupOfFour() && modified.length() == 4) {
                                    modified.insert(3, separator);
                                } else {
                                    // current is the 1-based position counted after the first
                                    // group; a separator goes before each position that is 1 past
                                    // a multiple of groupSize, so groupSize 4 without the
                                    // first-group rule gives 1234 5678 9.
                                    int current = i + 1;
                                    if (isFirstGroupOfFour()) {
                                        current -= 3;
                                    }
                                    int groups = current / getGroupSize();
                                    int remainder = current % getGroupSize();
                                    if (groups > 0 && remainder == 1) {
                                        modified.insert(modified.length() - 1, separator);
                                    }
                                }
                            }
                            ((Editable) s).replace(0, s.length(), modified);

                            // Appending, or inserting several characters at once, puts the cursor
                            // at the end.
                            if (!cursorInMiddle || count > 1) {
                                setSelection(s.length());
                            } else {
                                if (cursorInMiddle) {
                                    // Deletion in the middle keeps the cursor at start, stepping
                                    // back over a separator just before it; deleting 4 from 123
                                    // 4567 8 yields 123 5678, and the cursor goes to 3, before the
                                    // space.
                                    if (count == 0) {
                                        if (start > 0) {
                                            if (s.toString().substring(start - 1, start).equals(separator)) {
                                                setSelection(start - 1);
                                                return;
                                            }
                                        }
                                        setSelection(start);
                                    } else if (useBruteForceMethod) {//输入位数大于截取位数
                                        // A single character typed in the middle gets the cursor
                                        // after it, skipping one place when a separator now sits
                                        // before that spot; typing 9 after 123 in 123 4567 gives
                                        // 123 9456 7, and because index 3 is the separator the
                                        // cursor moves to 5, after the 9.
                                        int allCount = start + count;
                                        if (allCount > 0) {
                                            if (s.toString().substring(allCount - 1, allCount).equals(separator)) {
                                                setSelection(allCount + 1 > s.length() ? s.length() : allCount + 1);
                                                return;
                                            }
                                        }
                                        setSelection(allCount);
                                    }
                                } else {
                                    setSelection(s.length());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userWatcher != null) {
                    userWatcher.afterTextChanged(s);
                }
            }
        };
        addTextChangedListener(internalWatcher);
    }

    private void updateClearIcon(boolean showIcon) {
        setClearIcoVisible(showIcon);
    }

    private boolean setIgnoringChange(boolean ignoringChange) {
        this.ignoringChange = ignoringChange;
        return ignoringChange;
    }

    private int getMaxLength() {
        return maxLength;
    }

    private boolean isFirstGroupOfFour() {
        return firstGroupOfFour;
    }

    private int getGroupSize() {
        return groupSize;
    }

    /**
     * Adds back the watcher that onDetachedFromWindow removes (remove first, so it is never added
     * twice).
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (internalWatcher != null) {
            removeTextChangedListener(internalWatcher);
            addTextChangedListener(internalWatcher);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (internalWatcher != null) {
            removeTextChangedListener(internalWatcher);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        int textColor = getCurrentTextColor();
        if (hasFocus) {
            // On gaining focus the icon shows only if there is text; losing focus always hides it.
            setClearIcoVisible(getText().length() > 0);
            // A stored color of 0 counts as unset, and setTextColor is skipped when the color
            // already matches.
            if (focusedTextColor != 0 && focusedTextColor != textColor) {
                setTextColor(focusedTextColor);
            }
        } else {
            setClearIcoVisible(false);
            if (unfocusedTextColor != 0 && unfocusedTextColor != textColor) {
                setTextColor(unfocusedTextColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    // The hit area is the right compound region (total right padding minus plain
                    // right padding) moved 10 dp left, like the icon's bounds; with no right
                    // drawable the two paddings are equal, and no x falls inside.
                    boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight() - dpToPx(10)) && x < (getWidth() - getPaddingRight() - dpToPx(10));
                    if (isInnerWidth) {
                        setText("");
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                default:
                    break;
            }
        }
        // The event still reaches super, so normal cursor and focus handling also runs for the
        // tap.
        return super.onTouchEvent(event);
    }

    private void setClearIcoVisible(boolean visible) {
        if (clearIconEnabled) {
            // Keeps the left, top and bottom drawables and swaps only the right slot.
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    visible ? clearIcon : null,
                    getCompoundDrawables()[3]);
        } else {
            // With the icon disabled, the right slot is cleared only when something occupies it.
            if (getCompoundDrawables()[2] != null) {
                setCompoundDrawables(
                        getCompoundDrawables()[0],
                        getCompoundDrawables()[1],
                        null,
                        getCompoundDrawables()[3]);
            }
        }
    }

    /**
     * Returns the text with separators removed while spacing is on, and otherwise the text as
     * shown.
     */
    public String getRealText() {
        String str = getText().toString();
        if (spaceEnabled) {
            str = str.replace(separator, "");
        }
        return str;
    }

    public void setUserWatcher(TextWatcherAdapter textWatcher) {
        this.userWatcher = textWatcher;
    }

    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
    }

    public void setEnabledClear(boolean enabledClear) {
        this.clearIconEnabled = enabledClear;
    }

    /**
     * A groupSize of zero or less, or an empty separator, keeps the previous value; existing text
     * is only regrouped on its next edit.
     */
    public void setEnabledReplace(boolean spaceEnabled, int groupSize, String separator) {
        this.spaceEnabled = spaceEnabled;
        if (groupSize > 0) {
            this.groupSize = groupSize;
        }
        if (!TextUtils.isEmpty(separator)) {
            this.separator = separator;
        }
    }

    /**
     * The limit is read only in onCreateInputConnection, so a change applies to connections
     * created after it.
     */
    public void setEnabledLimit(boolean limitEnabled, String limitRegex) {
        this.limitEnabled = limitEnabled;
        if (!TextUtils.isEmpty(limitRegex)) {
            this.limitRegex = limitRegex;
        }
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        if (limitEnabled) {
            // Wraps the editor connection, non-mutable, so that each commitText is checked against
            // limitRegex.
            return new FilteredInputConnection(conn, false, limitRegex);
        }
        return conn;
    }

    /**
     * Only stores the colors; they are applied at the next focus change.
     */
    public void setTextColor(@ColorInt int unfocusedTextColor, @ColorInt int focusedTextColor) {
        this.unfocusedTextColor = unfocusedTextColor;
        this.focusedTextColor = focusedTextColor;
    }

    /**
     * Empty versions of all three callbacks; a subclass overrides only the ones it uses.
     */
    public static class TextWatcherAdapter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class FilteredInputConnection extends InputConnectionWrapper {
        public String pattern;

        public FilteredInputConnection(InputConnection target, boolean mutable, String pattern) {
            super(target, mutable);
            this.pattern = pattern;
        }

        //判断输入是否包含限制规则匹配的字符
        private boolean hasLimitedChars(final String text) {
            // Compiles the pattern on each call and uses find, so one matching character anywhere
            // marks the whole input as limited.
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(text);
            return m.find();
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events and selection changes pass through unchanged; only commitText is checked.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            final String input = text.toString();
            // A refused commit returns false and inserts nothing; with the default pattern a1
            // passes, but a-1 is dropped whole.
            boolean cancel = hasLimitedChars(input);
            if (cancel) {
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }
}
