/*
 * Top variant of StbDetailsContentUiState; holding no state, it is exposed as the INSTANCE
 * singleton and compares equal to every object of its own class.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards;

public final class StbDetailsContentUiState$Top extends StbDetailsContentUiState {
    public static final StbDetailsContentUiState$Top INSTANCE=new StbDetailsContentUiState$Top();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        // Mid and other variants fail this class test.
        if(!(obj instanceof StbDetailsContentUiState$Top))return false;
        StbDetailsContentUiState$Top stbDetailsContentUiState$Top=(StbDetailsContentUiState$Top)obj;
        return true;
    }

    @Override
    public int hashCode(){
        return -1365772636;
    }

    @Override
    public String toString(){
        return "Top";
    }
}
