package com.obradex.lastminutetechnews;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Gson model of one ranked device. All fields are strings as received, and numeric parsing happens
 * only in the score getters.
 */
public class RankgeaItemTop {
    /*
     * Model of a ranked device item
    */
    @SerializedName("prices")
    private static final String TAG = "rankgea";

    @SerializedName("id")
    private String id;
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("camera_mpx")
    private String camera_mpx;
    @SerializedName("screen_inc")
    private String screen_inc;
    @SerializedName("rom")
    private String rom;
    @SerializedName("ram")
    private String ram;
    @SerializedName("cpu_cores")
    private String cpu_cores;
    @SerializedName("cpu_mhz")
    private String cpu_mhz;
    @SerializedName("battery_capacity")
    private String battery_capacity;
    @SerializedName("image")
    private String image;
    @SerializedName("score")
    private String score;
    @SerializedName("reference")
    private String reference;
    @SerializedName("specscore")
    private String specscore;

    public RankgeaItemTop(String id, String brand, String model, String camera_mpx, String screen_inc, String rom, String ram, String cpu_cores, String cpu_mhz, String battery_capacity, String image, String score, String reference, String specscore) {
        this.id = id;
        this.brand = brand;
        this.model = model;
        this.camera_mpx = camera_mpx;
        this.screen_inc = screen_inc;
        this.rom = rom;
        this.ram = ram;
        this.cpu_cores = cpu_cores;
        this.cpu_mhz = cpu_mhz;
        this.battery_capacity = battery_capacity;
        this.image = image;
        this.score = score;
        this.reference = reference;
        this.specscore = specscore;
    }

    /**
     * @return The id
     */
    public String getid() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setid(String id) {
        this.id = id;
    }

    /**
     * @return The brand
     */
    public String getbrand() {
        return brand;
    }

    /**
     * @param brand The brand
     */
    public void setbrand(String brand) {
        this.brand = brand;
    }

    /**
     * @return The model
     */
    public String getmodel() {
        return model;
    }

    /**
     * @param model The model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return The camera_mpx
     */
    public String getcamera_mpx() {
        return camera_mpx;
    }

    /**
     * @param camera_mpx The camera_mpx
     */
    public void setcamera_mpx(String camera_mpx) {
        this.camera_mpx = camera_mpx;
    }

    /**
     * @return The screen_inc
     */
    public String getscreen_inc() {
        return screen_inc;
    }

    /**
     * @param screen_inc The screen_inc
     */
    public void setscreen_inc(String screen_inc) {
        this.screen_inc = screen_inc;
    }

    /**
     * @return The ram
     */
    public String getram() {
        return ram;
    }

    /**
     * @param ram The ram
     */
    public void setram(String ram) {
        this.ram = ram;
    }

    /**
     * @return The rom
     */
    public String getrom() {
        return rom;
    }

    /**
     * @param rom The rom
     */
    public void setrom(String rom) {
        this.rom = rom;
    }

    /**
     * @return The cpu_cores
     */
    public String getcpu_cores() {
        return cpu_cores;
    }

    /**
     * @param cpu_cores The cpu_cores
     */
    public void setcpu_cores(String cpu_cores) {
        this.cpu_cores = cpu_cores;
    }

    /**
     * @return The cpu_mhz
     */
    public String getcpu_mhz() {
        return cpu_mhz;
    }

    /**
     * @param cpu_mhz The cpu_mhz
     */
    public void setcpu_mhz(String cpu_mhz) {
        this.cpu_mhz = cpu_mhz;
    }

    /**
     * @return The battery_capacity
     */
    public String getbattery_capacity() {
        // A null capacity comes back as the text "null" rather than null.
        return String.valueOf(battery_capacity);
    }

    /**
     * @param battery_capacity The battery_capacity
     */
    public void setbattery_capacity(String battery_capacity) {
        this.battery_capacity = battery_capacity;
    }

    /**
     * @return The image
     */
    public String getimage() {
        return image;
    }

    /**
     * @param image The image
     */
    public void setimage(String image) {
        this.image = image;
    }

    /**
     * @return The score
     */
    public String getscore() {
        // Parses the stored text and rounds it to 2 decimals, for example "87.456" becomes
        // "87.46". Non-numeric text throws NumberFormatException, and a null score throws as well.
        return String.valueOf(round(Float.valueOf(score),2));

    }

    /**
     * @param score The score
     */
    public void setscore(String score) {
        this.score = score;
    }

    /**
     * @return The reference
     */
    public String getreference() {
        return reference;
    }

    /**
     * @param reference The reference
     */
    public void setreference(String reference) {
        this.reference = reference;
    }

    /**
     * @return The specscore
     */
    public String getspecscore() {
        // Uses the same rounding as getscore, so "7.005" becomes "7.01". The same rules apply to
        // null and non-numeric input.
        return String.valueOf(round(Float.valueOf(specscore),2));
    }

    /**
     * @param specscore The specscore
     */
    public void setspecscore(String specscore) {
        this.specscore = specscore;
    }

    public static float round(float d, int decimal) {
        // Going through Float.toString rounds the printed decimal rather than the exact binary
        // value. With that, 2.345f rounds up to 2.35, while new BigDecimal(2.345f) would start at
        // 2.34499… and round down to 2.34. HALF_UP sends ties away from zero.
        return new BigDecimal(Float.toString(d)).setScale(decimal, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
