/*
 * Orders pixels by ascending gray, so the darkest sample comes first.
 */
package zenvafen.combine;

import java.util.Comparator;

/** 画素を輝度で昇順にソートする */
class SortByGray implements Comparator<Pixel> {
    @Override
    public int compare(Pixel a, Pixel b) {
        return a.gray - b.gray;

    }
}
