// The app exposes its bridge as "callback"; a page opened outside the app has none.
function app(nome) {
  if (window.callback && typeof window.callback[nome] === 'function') { window.callback[nome](); return true; }
  return false;
}
