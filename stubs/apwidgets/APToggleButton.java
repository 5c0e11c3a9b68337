/*
 * Stand-in for APWidgets' APToggleButton, which no registry serves. The sketch declares a field of
 * it and never creates one, so the class stands alone, with no members.
 */
package apwidgets;

public class APToggleButton {
}
