/*
 * Groups constant integer resource identifiers, named as view tags, in a class that cannot be
 * instantiated.
 */
package androidx.fragment;

public final class R$id {

    public static final int fragment_container_view_tag = 2131296500;

    public static final int special_effects_controller_view_tag = 2131296737;

    public static final int visible_removing_fragment_view_tag = 2131296856;

    private R$id() {
    }
}
