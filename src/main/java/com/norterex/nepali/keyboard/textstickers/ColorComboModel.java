/*
 * Immutable value holding three color strings for text, shadow and stroke; equals and hashCode
 * both use all three, so two combos with the same colors act as one key in hash-based collections.
 */
package com.norterex.nepali.keyboard.textstickers;

import java.util.Objects;

public final class ColorComboModel {
    private final String shadowColor;
    private final String strokeColor;
    private final String textColor;

    public ColorComboModel(String textColor, String shadowColor, String strokeColor) {
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.strokeColor = strokeColor;
    }

    @Override
    public boolean equals(Object object) {
        // Same instance is equal at once; otherwise only another ColorComboModel whose three
        // colors match pairwise, with null matching null, is equal.
        if(this != object) {
            if(object instanceof ColorComboModel) {
                ColorComboModel other = (ColorComboModel) object;
                return Objects.equals(textColor, other.textColor) && Objects.equals(shadowColor, other.shadowColor)
                        && Objects.equals(strokeColor, other.strokeColor);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int strokeHash = 0;
        // Builds (text*31 + shadow)*31 + stroke, with each null field counting as 0, so all three
        // null gives 0 and equal combos always hash alike.
        int result = ((this.textColor == null ? 0 : this.textColor.hashCode()) * 0x1F + (this.shadowColor == null ? 0 : this.shadowColor.hashCode())) * 0x1F;
        if(this.strokeColor != null) {
            strokeHash = this.strokeColor.hashCode();
        }
        return result + strokeHash;
    }

    @Override
    public String toString() {
        return "ColorComboModel(textColor=" + this.textColor + ", shadowColor=" + this.shadowColor + ", strokeColor=" + this.strokeColor + ')';
    }
}
