// The mini game's script, served to the game tab from the app's assets.
function onPostMsg(m) {
  show('game: ' + (typeof m == 'string' ? m : JSON.stringify(m)));
}
