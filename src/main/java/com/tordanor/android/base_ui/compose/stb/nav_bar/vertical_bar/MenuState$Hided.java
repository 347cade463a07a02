/*
 * Hided variant of MenuState: a fieldless singleton whose instances all compare equal to each
 * other and print as Hided.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar;

public final class MenuState$Hided extends MenuState {
    public static final MenuState$Hided INSTANCE=new MenuState$Hided();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        // Only a MenuState$Hided passes this test; other MenuState variants fail here.
        if(!(obj instanceof MenuState$Hided))return false;
        MenuState$Hided menuState$Hided=(MenuState$Hided)obj;
        return true;
    }

    @Override
    public int hashCode(){
        return 813467639;
    }

    @Override
    public String toString(){
        return "Hided";
    }
}
