/*
 * Mutable pair of a text string and an int index, with getters and setters.
 */
package app.sticker;

public class NamedValue {
    private String text;
    private int index;

    public NamedValue(String text, int index){
        super();
        this.text = text;
        this.index = index;
    }
    /**
     * Leaves text null and index 0 until the setters are called.
     */
    public NamedValue(){
    }
    public String getText() {
        return this.text;
    }

    public int getIndex() {
        return this.index;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
