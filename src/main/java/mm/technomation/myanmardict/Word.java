package mm.technomation.myanmardict;

/**
 * One dictionary entry of mm_mm.db. A word with several entries has them numbered by serial;
 * a single entry has no serial.
 */
public class Word {
    private long id;
    private String word;
    private String serial;
    private String phonetics;
    private String part_of_speech;
    private String type;
    private String meaning;
    private String origin;
    private String region;
    private String img;

    public Word(long id, String word, String serial, String phonetics, String part_of_speech, String type,
                String meaning, String origin, String region, String img) {
        this.id = id;
        this.word = word;
        this.serial = serial;
        this.phonetics = phonetics;
        this.part_of_speech = part_of_speech;
        this.type = type;
        this.meaning = meaning;
        this.origin = origin;
        this.region = region;
        this.img = img;
    }

    public long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getSerial() {
        return serial;
    }

    public String getPhonetics() {
        return phonetics;
    }

    public String getPart_of_speech() {
        return part_of_speech;
    }

    public String getType() {
        return type;
    }

    /**
     * Line breaks are stored as a literal backslash-n.
     */
    public String getMeaning() {
        return meaning;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * The name of the entry's pronunciation audio file.
     */
    public String getRegion() {
        return region;
    }

    public String getImg() {
        return img;
    }
}
