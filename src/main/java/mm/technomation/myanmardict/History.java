package mm.technomation.myanmardict;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A looked-up word persisted in Realm. The click handlers keep one object per word and update
 * count and datetime on repeat lookups.
 */
public class History extends RealmObject {

    private long id;
    private String word;
    private String pos;
    private Date datetime;
    private int count;

    public History() {
    }

    public long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getPos() {
        return pos;
    }

    public Date getDatetime() {
        return datetime;
    }

    public int getCount() {
        return count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
