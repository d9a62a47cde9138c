// Highlights and notes of one page. Loaded into reflowable and digital-magazine pages and into
// frame1 of a fixed-layout page; TextHighlighterSpread.js loads it into frame2 with the bridge
// name "JSInterfaceSpread". A highlight is {id, start, end, color}: character offsets into the
// text of document.body. After every change the whole list goes to the app as JSON, and on load
// the app's JSON is drawn again.
var textHighlighterBridge = window[window.textHighlighterBridgeName || 'JSInterface'] ||
        window.parent[window.textHighlighterBridgeName || 'JSInterface'];
var textHighlights = [];
// The highlight just made or tapped; the note dialog recolours or removes it, then clears it.
var lastSelectedHighlights = null;

function textHighlighterNodes() {
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
    var nodes = [];
    while (walker.nextNode())
        nodes.push(walker.currentNode);
    return nodes;
}

// The text offset of a selection boundary.
function textHighlighterOffset(container, offset) {
    var before = document.createRange();
    before.selectNodeContents(document.body);
    before.setEnd(container, offset);
    var nodes = textHighlighterNodes(), total = 0;
    for (var i = 0; i < nodes.length; i++) {
        if (nodes[i] === container)
            return total + offset;
        if (!before.intersectsNode(nodes[i]))
            break;
        total += nodes[i].length;
    }
    return total;
}

function textHighlighterSpans(id) {
    return document.querySelectorAll('span.highlight[data-highlight-id="' + id + '"]');
}

function textHighlighterDraw(h) {
    var nodes = textHighlighterNodes(), position = 0;
    for (var i = 0; i < nodes.length; i++) {
        var node = nodes[i], length = node.length;
        var from = Math.max(h.start - position, 0), to = Math.min(h.end - position, length);
        position += length;
        if (from >= to || /^(script|style)$/i.test(node.parentNode.nodeName))
            continue;
        if (to < length)
            node.splitText(to);
        if (from > 0)
            node = node.splitText(from);
        var span = document.createElement('span');
        span.className = 'highlight';
        span.setAttribute('data-highlight-id', h.id);
        // important: the reader's theme sets every element's background with !important
        span.style.setProperty('background-color', h.color, 'important');
        span.onclick = textHighlighterSelect;
        node.parentNode.replaceChild(span, node);
        span.appendChild(node);
    }
}

function textHighlighterSelect(e) {
    var id = Number(this.getAttribute('data-highlight-id'));
    for (var i = 0; i < textHighlights.length; i++)
        if (textHighlights[i].id === id)
            lastSelectedHighlights = textHighlights[i];
    e.stopPropagation();
    e.preventDefault();
    textHighlighterBridge.onSelectHighlight(id);
    return false;
}

// Highlights the current selection in the default colour (reader_highlight_orange).
function highlight() {
    var selection = window.getSelection();
    if (!selection || selection.rangeCount === 0 || selection.isCollapsed)
        return;
    var range = selection.getRangeAt(0);
    var h = {id: Date.now(), start: textHighlighterOffset(range.startContainer, range.startOffset),
        end: textHighlighterOffset(range.endContainer, range.endOffset), color: '#FFA726'};
    var text = selection.toString();
    selection.removeAllRanges();
    if (h.start >= h.end)
        return;
    textHighlights.push(h);
    textHighlighterDraw(h);
    lastSelectedHighlights = h;
    textHighlighterBridge.onAfterHighlight(text, h.id, JSON.stringify(textHighlights));
}

function removeLastSelectedHighlight() {
    var h = lastSelectedHighlights;
    if (!h)
        return;
    var spans = textHighlighterSpans(h.id);
    for (var i = 0; i < spans.length; i++) {
        while (spans[i].firstChild)
            spans[i].parentNode.insertBefore(spans[i].firstChild, spans[i]);
        spans[i].parentNode.removeChild(spans[i]);
    }
    textHighlights.splice(textHighlights.indexOf(h), 1);
    lastSelectedHighlights = null;
    textHighlighterBridge.onHighlightRemoved(h.id, JSON.stringify(textHighlights));
}

// color is '#RRGGBB'.
function changeColorLastSelectedHighlight(color) {
    var h = lastSelectedHighlights;
    if (!h)
        return;
    h.color = color;
    var spans = textHighlighterSpans(h.id);
    for (var i = 0; i < spans.length; i++)
        spans[i].style.setProperty('background-color', color, 'important');
    textHighlighterBridge.onHighlightChanged(h.id, JSON.stringify(textHighlights));
}

(function () {
    try {
        var json = textHighlighterBridge.onLoadHighlightFromJSON();
        if (json)
            textHighlights = JSON.parse(json);
    } catch (e) {
        textHighlights = [];
    }
    for (var i = 0; i < textHighlights.length; i++)
        textHighlighterDraw(textHighlights[i]);
})();
