/**
 * The game's strings.
 */
final class TextData {

    // In the order of the main menu: play, more games, options, history, help, exit.
    static final String[] mainMenuLabels = {"Play", "More Games", "Options", "History", "Help", "Exit"};
    /**
     * The two settings this screen switches: DialogPanel asks its deal question (screen 48) only
     * while confirmYes is set, and vibrates at the banker's call only while vibrationEnabled is
     * set.
     */
    static final String[] optionsLabels = {"Deal Confirm", "Vibration"};
    /**
     * DialogPanel shows these under the deal question, index 0 on the left; highlight 0 takes the
     * deal, 1 goes back to the offer.
     */
    static final String[] yesNoLabels = {"Yes", "No"};
    static final String[] vibrationLabels = {"On", "Off"};
    /**
     * The first three indices are DialogPanel.mode, taken from GameScreen.menuCursor; index 2,
     * Practice, saves neither the name nor the figures.
     */
    static final String[] playMenuLabels = {"New Game", "Quick Play", "Practice", "Statistics"};

    static final String[] infoTitles = {"The Boxes", "The Rounds", "The Banker", "Your Box"};
    /**
     * Paired by index with infoTitles. The figures restate DialogPanel: AMOUNTS runs from 1p to
     * 25,000,000p, ROUND_SIZES opens 5 then 3, and its six entries give six offers, so a change
     * there needs a change here.
     */
    static final String[] infoPages = {
            "22 boxes hold 1p to \u00a3250,000. Your contestant's box is yours until the end.",
            "Open 5 boxes in the first round, then 3 in each round after.",
            "After each round the banker calls with an offer: deal or no deal?",
            "Refuse all six offers and you win what your own box holds."};

    static final String[] historyTitles = {"The Idea", "The Banker", "The Choice"};
    /**
     * Paired by index with historyTitles; the test below pages through historyPages.length of
     * them.
     */
    static final String[] historyPages = {
            "Games of sealed boxes of money are played on TV around the world.",
            "A banker who is never seen tries to buy the box for less than it holds.",
            "No knowledge is needed, only the nerve to say no deal."};

    static final String[] creditTexts = {
            "Hello and welcome! I'm your host for tonight's game.",
            "Pick a contestant to play with. Their box is yours until the end.",
            "Then tell me your name, and let's play!"};

    // One for each contestant, indexed by the first column of GameScreen.contestantData.
    static final String[] jobNames = {"Teacher", "Plumber", "Retired", "Nurse", "Student", "Baker", "Farmer",
            "Chef", "Driver", "Painter", "Builder", "Banker", "Doctor", "Postman", "Singer", "Student",
            "Waiter", "Police", "Vicar", "Gardener", "Dentist", "Actor"};

    // Indexed by the star sign value % 11.
    static final String[] starSigns = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
            "Sagittarius", "Capricorn", "Aquarius"};
}
