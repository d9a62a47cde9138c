// TextHighlighter.js for frame2, the second page of a spread: it reports to
// window.JSInterfaceSpread, which keeps the highlights under the next page.
var textHighlighterBridgeName = 'JSInterfaceSpread';
var textHighlighterScript = document.createElement('script');
textHighlighterScript.type = 'text/javascript';
textHighlighterScript.src = 'file:///android_asset/TextHighlighter.js';
document.body.appendChild(textHighlighterScript);
