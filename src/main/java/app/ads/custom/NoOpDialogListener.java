/*
 * Declares no members; its behaviour is whatever the implemented interface itself defines.
 */
package app.ads.custom;

public class NoOpDialogListener implements f.c.a.i_2.a.a_2 {
}
