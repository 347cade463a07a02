/*
 * Mid variant of StbDetailsContentUiState, a fieldless singleton reached through INSTANCE;
 * equality, hash and text depend on the class alone, so any instance of it matches any other.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards;

public final class StbDetailsContentUiState$Mid extends StbDetailsContentUiState {
    public static final StbDetailsContentUiState$Mid INSTANCE=new StbDetailsContentUiState$Mid();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        if(!(obj instanceof StbDetailsContentUiState$Mid))return false;
        StbDetailsContentUiState$Mid stbDetailsContentUiState$Mid=(StbDetailsContentUiState$Mid)obj;
        return true;
    }

    @Override
    public int hashCode(){
        // The fixed hash agrees with the class-only equals.
        return -1365779561;
    }

    @Override
    public String toString(){
        return "Mid";
    }
}
