package audio

/**
 * The app's sound state (muted or not, volume) shared by the players of galleries, previews and
 * notifications; one for the app.
 */
interface AudioController
