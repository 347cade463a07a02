/*
 * Collapsed variant of MenuState: a fieldless singleton shared through INSTANCE, with a fixed hash
 * and its name as text.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar;

public final class MenuState$Collapsed extends MenuState {
    public static final MenuState$Collapsed INSTANCE=new MenuState$Collapsed();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        // The type check alone decides equality, because the class has no fields.
        if(!(obj instanceof MenuState$Collapsed))return false;
        MenuState$Collapsed menuState$Collapsed=(MenuState$Collapsed)obj;
        return true;
    }

    @Override
    public int hashCode(){
        return 1268300908;
    }

    @Override
    public String toString(){
        return "Collapsed";
    }
}
