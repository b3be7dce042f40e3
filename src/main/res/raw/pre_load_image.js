// Starts loading the page's lazy images (data-src, data-original, loading="lazy") at once.
(function () {
    var images = document.querySelectorAll('img[data-src], img[data-original], img[loading=lazy]');
    for (var i = 0; i < images.length; i++) {
        var img = images[i];
        var src = img.getAttribute('data-src') || img.getAttribute('data-original');
        if (src && img.getAttribute('src') !== src) {
            img.setAttribute('src', src);
        }
        img.removeAttribute('loading');
    }
})();
