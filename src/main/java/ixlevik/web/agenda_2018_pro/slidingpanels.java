package ixlevik.web.agenda_2018_pro;

/**
 * Named as a field type by every module; nothing in the app calls it.
 */
public class slidingpanels {
}
