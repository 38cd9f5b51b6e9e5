/*
 * A layout-backed page that shows one of four header and description pairs, chosen by an index.
 * The constructor inflates the layout, binds the four text views and applies one font to all of
 * them. setIndex must be called before setData, because the index starts at -1 and both text
 * lookups throw for any index outside 0 to 3. setData reads both strings from the given Resources
 * on each call.
 */
package io.kontakt.app.welcome;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

public class WelcomePage extends RelativeLayout {

    @Bind(R.id.tv_header_text)
    TextView headerText;

    @Bind(R.id.tv_description_text)
    TextView descriptionText;

    @Bind(R.id.tv_header_text_bottom)
    TextView headerTextBottom;

    @Bind(R.id.tv_description_text_bottom)
    TextView descriptionTextBottom;

    /**
     * The value -1 means no position has been set; calling setData while it holds throws from
     * getHeaderText.
     */
    private int index = -1;

    public WelcomePage(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The order matters: views must be inflated before binding and bound before the font is
     * applied, or the fields would still be null.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_welcome_page, this);
        ButterKnife.bind(this);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        Typeface font = ResourcesCompat.getFont(context, R.font.roboto);
        headerText.setTypeface(font);
        descriptionText.setTypeface(font);
        headerTextBottom.setTypeface(font);
        descriptionTextBottom.setTypeface(font);
    }

    public void setData(Resources resources) {
        // Index 0 fills the top pair, and indexes 1 to 3 fill the bottom pair and make it visible;
        // for example, index 2 shows welcome_header_3 in the bottom header. That branch leaves the
        // top views untouched, and a negative index falls through to the else branch and throws.
        if (index > 0) {
            headerTextBottom.setText(getHeaderText(resources));
            descriptionTextBottom.setText(getDescriptionText(resources));
            headerTextBottom.setVisibility(View.VISIBLE);
            descriptionTextBottom.setVisibility(View.VISIBLE);
        } else {
            headerText.setText(getHeaderText(resources));
            descriptionText.setText(getDescriptionText(resources));
        }
    }

    /**
     * Maps positions 0 to 3 to the four header strings; any other value, including the initial -1,
     * throws IllegalArgumentException.
     */
    private String getHeaderText(Resources resources){
        switch (index) {
            case 0 :
                return resources.getString(R.string.welcome_header_1);
            case 1:
                return resources.getString(R.string.welcome_header_2);
            case 2:
                return resources.getString(R.string.welcome_header_3);
            case 3:
                return resources.getString(R.string.welcome_header_4);
            default:
                throw new IllegalArgumentException("Unsupported header text for the position: " + index);
        }
    }

    private String getDescriptionText(Resources resources) {
        switch (index) {
            case 0:
                return resources.getString(R.string.welcome_description_1);
            case 1:
                return resources.getString(R.string.welcome_description_2);
            case 2:
                return resources.getString(R.string.welcome_description_3);
            case 3:
                return resources.getString(R.string.welcome_description_4);
            default:
                throw new IllegalArgumentException("Unsupported explanation text for the position: " + index);
        }
    }

    /**
     * The shown text does not change until setData is called again.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
