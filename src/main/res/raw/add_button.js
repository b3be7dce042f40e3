// Search result pages: puts a small button after each result link that opens the link in a new
// tab through messageHandlers.processButtonClick(url); the label comes from
// messageHandlers.getTabName().
(function () {
    var label = messageHandlers.getTabName();
    var links = document.querySelectorAll('a[href] h3');
    for (var i = 0; i < links.length; i++) {
        var a = links[i].closest('a');
        if (!a || a.getAttribute('data-new-tab-button')) {
            continue;
        }
        a.setAttribute('data-new-tab-button', '1');
        var button = document.createElement('button');
        button.textContent = label;
        button.style.cssText = 'margin:4px 0;padding:2px 8px;font-size:12px;border:1px solid #1E88E5;' +
            'border-radius:12px;background:#fff;color:#1E88E5;';
        button.addEventListener('click', (function (url) {
            return function (e) {
                e.preventDefault();
                e.stopPropagation();
                messageHandlers.processButtonClick(url);
            };
        })(a.href));
        a.parentNode.insertBefore(button, a.nextSibling);
    }
})();
