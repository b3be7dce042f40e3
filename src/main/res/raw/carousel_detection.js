// Defines isCarousel(x, y, height, width): true when the element under the touch point (in view
// pixels) sits in a box that scrolls sideways, so a horizontal swipe belongs to the page.
(function () {
    window.isCarousel = function (x, y, height, width) {
        var scale = (window.innerWidth || width) / width;
        var el = document.elementFromPoint(x * scale, y * scale);
        while (el && el !== document.body && el !== document.documentElement) {
            var style = window.getComputedStyle(el);
            var overflowX = style.overflowX;
            if ((overflowX === 'auto' || overflowX === 'scroll') && el.scrollWidth > el.clientWidth) {
                return true;
            }
            el = el.parentElement;
        }
        return false;
    };
})();
