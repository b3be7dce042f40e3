// Google or Baidu results: reports the first result link's box (CSS pixels scaled to device
// pixels) through messageHandlers.processWalkthroughBox(url, x, y, width, height), so the app
// can point at it.
(function () {
    var link = document.querySelector('a[href] h3') || document.querySelector('h3 a[href]');
    if (!link) {
        return;
    }
    var a = link.closest('a') || link;
    var r = a.getBoundingClientRect();
    var d = window.devicePixelRatio || 1;
    messageHandlers.processWalkthroughBox(a.href, r.left * d, r.top * d, r.width * d, r.height * d);
})();
