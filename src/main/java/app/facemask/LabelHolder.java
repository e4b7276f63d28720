/*
 * Mutable holder for a single string, kept in its public text field.
 */
package app.facemask;

public class LabelHolder{
	public String text;
}
