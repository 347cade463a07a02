/*
 * Expanded variant of MenuState, shared through INSTANCE; it holds no fields, so equals, hashCode
 * and toString depend only on the class.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar;

public final class MenuState$Expanded extends MenuState {
    public static final MenuState$Expanded INSTANCE=new MenuState$Expanded();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        if(!(obj instanceof MenuState$Expanded))return false;
        MenuState$Expanded menuState$Expanded=(MenuState$Expanded)obj;
        return true;
    }

    @Override
    public int hashCode(){
        // The constant hash keeps equal instances hashing alike.
        return 1643392004;
    }

    @Override
    public String toString(){
        return "Expanded";
    }
}
